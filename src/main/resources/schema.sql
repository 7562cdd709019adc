-- The module's tables; the start runs this on every data source, creating what is missing.

create table if not exists pub_hotkeyRegister (
  pk_hotkey char(20) not null primary key,
  fun_code varchar(40),
  button_name varchar(100),
  display varchar(100),
  hotkey varchar(40),
  alt_meta_ctrl_shift int
);

create table if not exists sm_pub_filesystem (
  pk char(20) not null primary key,
  path varchar(1024) not null,
  creator varchar(50),
  isfolder char(1),
  time varchar(20),
  filelength varchar(20),
  contentdata blob
);
