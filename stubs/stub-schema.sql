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

-- the rights module's grants: the function nodes and buttons a user may use in a corp
create table if not exists sm_user_funcpower (
  cuserid varchar(20) not null,
  pk_corp varchar(20) not null,
  cfunid varchar(20) not null,
  primary key (cuserid, pk_corp, cfunid)
);

-- the rights module's view of those grants with their nodes and buttons (PowerSQLGenerator reads it)
create or replace view v_sm_userpower as
select p.cuserid userid, p.pk_corp, f.cfunid funid, f.fun_code, f.disp_code, f.ds_name, f.system_flag,
  f.forbid_flag, f.fun_property, f.group_flag
from sm_user_funcpower p join (
  select cfunid, fun_code, disp_code, ds_name, system_flag, forbid_flag, fun_property, group_flag from sm_funcregister
  union all
  select cfunid, fun_code, disp_code, ds_name, system_flag, forbid_flag, fun_property, group_flag from sm_butnregister
) f on p.cfunid = f.cfunid;

-- the workflow platform's metadata: the module that owns a function code and the codes under it
create table if not exists pub_funcode_module (
  fun_code varchar(40) not null primary key,
  module varchar(40)
);
