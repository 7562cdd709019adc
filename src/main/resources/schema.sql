-- The module's tables; the start runs this on every data source, creating what is missing.

create table if not exists pub_hotkeyRegister (
  pk_hotkey char(20) not null primary key,
  fun_code varchar(40),
  button_name varchar(100),
  display varchar(100),
  hotkey varchar(40),
  alt_meta_ctrl_shift int
);

create table if not exists sm_user (
  cuserid char(20) not null primary key,
  pk_corp char(4),
  user_code varchar(40),
  user_name varchar(200),
  user_password varchar(200)
);

create table if not exists sm_user_role (
  cuserid char(20) not null,
  pk_corp char(4) not null
);
