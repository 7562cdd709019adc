-- Tables that only the stand-ins read; the start runs this on every data source after schema.sql.

create table if not exists bd_corp (
  pk_corp char(4) not null primary key,
  unitcode varchar(40),
  unitname varchar(200),
  isseal char(1),
  ishasaccount char(1)
);

-- the identity-verification mode of a user (a code of ierp/bin/identityverify.xml)
create table if not exists sm_user_iamode (
  cuserid char(20) not null primary key,
  identity_verify_code varchar(20)
);
