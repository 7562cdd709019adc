-- The module's tables; the start runs this on every data source, creating what is missing.

create table if not exists pub_hotkeyRegister (
  pk_hotkey char(20) not null primary key,
  fun_code varchar(40),
  button_name varchar(100),
  display varchar(100),
  hotkey varchar(40),
  alt_meta_ctrl_shift int
);

create table if not exists pub_mail_account (
  id char(20) not null primary key,
  pophost varchar(100),
  smtphost varchar(100),
  username varchar(100),
  address varchar(200),
  password varchar(400),
  isdefault char(1),
  pk_user char(20)
);

create table if not exists pub_mail_mail (
  id char(20) not null primary key,
  sender varchar(1000),
  receiver varchar(4000),
  cc varchar(4000),
  subject varchar(1000),
  sendtime varchar(40),
  receivetime varchar(40),
  message varchar(1000000),
  status int,
  pk_user char(20)
);

create table if not exists pub_mail_user (
  pk_user char(20) not null primary key,
  useremail varchar(200),
  password varchar(400),
  pk_corp char(4)
);

create table if not exists pub_mail_addressnote (
  id char(20) not null primary key,
  pk_user char(20),
  name varchar(100),
  address varchar(200)
);
