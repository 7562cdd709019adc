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

create table if not exists sm_funcregister (
  cfunid varchar(20) not null primary key,
  fun_code varchar(40),
  fun_name varchar(200),
  disp_code varchar(60),
  class_name varchar(200),
  fun_property int,
  forbid_flag int,
  fun_level int,
  group_flag int,
  system_flag int,
  orgtypecode varchar(20),
  isbuttonpower char(1),
  isneedbuttonlog char(1),
  ds_name varchar(60),
  pk_corp varchar(20)
);

create table if not exists sm_butnregister (
  cfunid varchar(20) not null primary key,
  fun_code varchar(40),
  fun_name varchar(200),
  disp_code varchar(60),
  class_name varchar(200),
  fun_property int,
  forbid_flag int,
  fun_level int,
  group_flag int,
  system_flag int,
  orgtypecode varchar(20),
  isbuttonpower char(1),
  isneedbuttonlog char(1),
  ds_name varchar(60),
  pk_corp varchar(20),
  parent_id varchar(20)
);

create table if not exists sm_paramregister (
  pk_param varchar(20) not null primary key,
  fun_code varchar(40),
  pk_corp varchar(20),
  paramcode varchar(100),
  paramvalue varchar(1000)
);

create table if not exists sm_codetocode (
  pk_codetocode varchar(10) not null primary key,
  funccode varchar(40),
  subfunccode varchar(40),
  isleaf char(1)
);

create table if not exists sm_createcorp (
  pk_createcorp varchar(20) not null primary key,
  pk_corp varchar(4),
  funccode varchar(40),
  accountyear varchar(4),
  accountmonth varchar(2),
  settledyear varchar(4),
  settledmonth varchar(2),
  ts char(19) default formatdatetime(current_timestamp, 'yyyy-MM-dd HH:mm:ss'),
  dr smallint default 0,
  unique (pk_corp, funccode)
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

create table if not exists sm_product_version (
  cProductID char(20) not null primary key,
  productcode varchar(40),
  version varchar(60),
  note varchar(200),
  pk_corp char(4)
);

create table if not exists sm_userandclerk (
  pk_userandclerk char(20) not null primary key,
  userid char(20),
  pk_corp char(4),
  pk_psndoc char(20)
);

create table if not exists pub_wf_usergroup (
  pk_group char(20) not null primary key,
  groupname varchar(200),
  owner char(20)
);

create table if not exists pub_wf_groupmember (
  pk_groupmember char(20) not null primary key,
  pk_group char(20),
  pk_user char(20)
);

create table if not exists sm_custom_menu_shortcut (
  cCustomMenuShortcutID varchar(20) not null primary key,
  userId varchar(20),
  funcId varchar(20),
  iconId varchar(200),
  iconText varchar(200)
);

create table if not exists sm_custom_menu_iconlib (
  cIconID varchar(20) not null primary key,
  icon blob
);

create table if not exists sm_custom_menu_item (
  itemid varchar(20) not null primary key,
  userid varchar(20),
  itemname varchar(200),
  itemhint varchar(200),
  typecode varchar(20),
  command varchar(200),
  iconpath varchar(200)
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

create table if not exists sm_operatelog (
  clogcodeid char(20) not null primary key,
  companyname varchar(200),
  opratorname varchar(200),
  operatetype varchar(100),
  entersystem varchar(200),
  enterfunction varchar(200),
  enterbutton varchar(200),
  enterip varchar(50),
  logintime char(19),
  logouttime char(19),
  busitype varchar(40),
  billtype varchar(40),
  billid varchar(20),
  billcode varchar(40),
  operatorid char(20),
  pk_corp char(4),
  businesslog varchar(4000),
  enterfunctioncode varchar(40),
  ts char(26) default formatdatetime(current_timestamp, 'yyyy-MM-dd HH:mm:ss.SSSSSS')
);

create table if not exists sm_busi_navigation (
  pk_businavigation varchar(20) not null primary key,
  userid varchar(20),
  pk_corp varchar(20),
  parentpk varchar(20),
  name varchar(200),
  type int,
  pk_busiworkflow varchar(20),
  iscustom char(1),
  ordercode int
);

create table if not exists sm_busiworkflow (
  pk_busiworkflow varchar(20) not null primary key,
  name varchar(200),
  wfchart blob
);

create table if not exists sm_busiflow_nodes (
  pk_busiflow_nodes varchar(20) not null primary key,
  pk_busiworkflow varchar(20),
  type int,
  nodeid varchar(20)
);

create table if not exists sm_flowchart_icon (
  pk_flowchart_icon varchar(20) not null primary key,
  name varchar(200),
  icon blob
);
