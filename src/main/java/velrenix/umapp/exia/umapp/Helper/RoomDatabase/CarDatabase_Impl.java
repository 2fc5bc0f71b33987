/*
 * Defines an on-device SQLite schema of twelve tables and hands out one DAO per table.
 * createOpenHelper builds a RoomOpenHelper delegate that creates, drops and checks the tables,
 * then asks the configured factory for the real open helper. createInvalidationTracker registers
 * the same twelve table names for change tracking. Each DAO accessor builds its instance once
 * under a lock on this object and passes this database to it. clearAllTables empties every table
 * in one transaction and then compacts the file. The table and column lists appear in the CREATE,
 * DROP, validation, tracker and DELETE code, so they must stay in step.
 */
package velrenix.umapp.exia.umapp.Helper.RoomDatabase;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AppointmentTimesDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AppointmentTimesDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AvailableTimeDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AvailableTimeDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.CarsDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.CarsDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ModelDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ModelDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCarDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCarDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceTypeDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceTypeDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranchDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranchDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMCityDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMCityDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMNotificationDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMNotificationDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMStateDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMStateDao_Impl;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UserDao;
import velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database for CarDatabase. It owns the schema definition and twelve lazily created DAO
 * instances. Apart from those caches, all state lives in the RoomDatabase superclass fields it
 * writes, such as mDatabase, and in the callbacks list it reads.
 */
@SuppressWarnings("unchecked")
public class CarDatabase_Impl extends CarDatabase {
  /**
   * Cached CarsDao returned by daoAccess(). Each DAO field starts null and is set at most once
   * inside a synchronized block. volatile lets the unlocked first read in the accessor see a fully
   * built instance that another thread published.
   */
  private volatile CarsDao _carsDao;

  /**
   * Cached instance for daoAccessRegistered(), backed by the RegisteredCars table.
   */
  private volatile RegisteredCarDao _registeredCarDao;

  /**
   * Cached instance for daoAccessUser(), backed by the User table.
   */
  private volatile UserDao _userDao;

  /**
   * Cached instance for daoAccessMake(), backed by MakeList.
   */
  private volatile MakeDao _makeDao;

  /**
   * Cached instance for daoAccessModel(), backed by ModelList.
   */
  private volatile ModelDao _modelDao;

  /**
   * Cached instance for daoAccessServiceType().
   */
  private volatile ServiceTypeDao _serviceTypeDao;

  /**
   * Cached instance for daoAccessAppointmentTime(), backed by AppointmentTimes.
   */
  private volatile AppointmentTimesDao _appointmentTimesDao;

  /**
   * Cached instance for daoAccessAvailableTime().
   */
  private volatile AvailableTimeDao _availableTimeDao;

  /**
   * Cached instance for daoAccessNotification(), backed by UMNotification.
   */
  private volatile UMNotificationDao _uMNotificationDao;

  /**
   * Cached instance for daoAccessUMBranch().
   */
  private volatile UMBranchDao _uMBranchDao;

  /**
   * Cached instance for daoAccessUMState().
   */
  private volatile UMStateDao _uMStateDao;

  /**
   * Cached instance for daoAccessUMCity().
   */
  private volatile UMCityDao _uMCityDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses for every connection. The RoomOpenHelper
   * callback decides between creating the schema, migrating it and validating it. The helper's
   * file name and factory come from the DatabaseConfiguration the builder supplies.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is constructed with schema version 2. The two hash strings passed after it are
    // the identity hash for this schema and a legacy hash. Room compares the identity hash with
    // the one stored in room_master_table when it opens an existing file, and a mismatch stops the
    // open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table follows one shape. Id is an INTEGER NOT NULL primary key, and every other
        // column is nullable TEXT, including id-like columns such as MakeId or UserId. Any numbers
        // written to those columns are stored with TEXT affinity.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Cars` (`Id` INTEGER NOT NULL, `Brand` TEXT, `Model` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        // RegisteredCars keeps both the make and model ids and their names as separate TEXT
        // columns. The schema does not link it to MakeList or ModelList, because it declares no
        // foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RegisteredCars` (`Id` INTEGER NOT NULL, `RegNo` TEXT, `MakeId` TEXT, `MakeName` TEXT, `ModelId` TEXT, `ModelName` TEXT, `InsuranceExpDate` TEXT, `RoadtaxExpDate` TEXT, `Rating` TEXT, `IsActive` TEXT, `UserId` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        // IF NOT EXISTS makes each statement a no-op for a table that already exists.
        // createAllTables can therefore run on a file that already holds some of these tables
        // without failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`Id` INTEGER NOT NULL, `Name` TEXT, `Email` TEXT, `Gender` TEXT, `Ic` TEXT, `Salution` TEXT, `Dob` TEXT, `Phone` TEXT, `Address1` TEXT, `Address2` TEXT, `Address3` TEXT, `Address4` TEXT, `LoggedIn` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MakeList` (`Id` INTEGER NOT NULL, `Name` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ModelList` (`Id` INTEGER NOT NULL, `Name` TEXT, `MakeId` TEXT, `Description` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UMBranch` (`Id` INTEGER NOT NULL, `Code` TEXT, `Name` TEXT, `StateID` TEXT, `StateCode` TEXT, `CityID` TEXT, `CityCode` TEXT, `CityName` TEXT, `FullName` TEXT, `Enabled` TEXT, `Status` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UMState` (`Id` INTEGER NOT NULL, `StateCode` TEXT, `StateName` TEXT, `Status` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UMCity` (`Id` INTEGER NOT NULL, `StateID` TEXT, `CityCode` TEXT, `CityName` TEXT, `Status` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceType` (`Id` INTEGER NOT NULL, `Name` TEXT, `Code` TEXT, `Remarks` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppointmentTimes` (`Id` INTEGER NOT NULL, `StartTime` TEXT, `EndTime` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        // AvailableTime keeps its appointment time, block and date references as plain TEXT with
        // no constraint tying them to AppointmentTimes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AvailableTime` (`Id` INTEGER NOT NULL, `Availability` TEXT, `StartTime` TEXT, `EndTime` TEXT, `AppointTimeID` TEXT, `AppointBlockID` TEXT, `AppointDate` TEXT, `IsDelete` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UMNotification` (`Id` INTEGER NOT NULL, `Title` TEXT, `Message` TEXT, `Read` TEXT, `CreatedAt` TEXT, `IsDelete` TEXT, `UserId` TEXT, PRIMARY KEY(`Id`))");
        // room_master_table sits outside the entity tables. It is not dropped by dropAllTables,
        // not cleared by clearAllTables and not tracked for invalidation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row uses the fixed id 42, so INSERT OR REPLACE keeps exactly one hash row. The
        // quoted value must equal the first hash given to RoomOpenHelper below, otherwise the next
        // open would reject the file as a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"22d8b4b9e59425d25fb1662e8b223480\")");
      }

      // Removes all twelve entity tables. Room calls this when it falls back to rebuilding the
      // schema, after which createAllTables recreates them empty. IF EXISTS lets it run when some
      // tables are already missing.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Cars`");
        _db.execSQL("DROP TABLE IF EXISTS `RegisteredCars`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `MakeList`");
        _db.execSQL("DROP TABLE IF EXISTS `ModelList`");
        _db.execSQL("DROP TABLE IF EXISTS `UMBranch`");
        _db.execSQL("DROP TABLE IF EXISTS `UMState`");
        _db.execSQL("DROP TABLE IF EXISTS `UMCity`");
        _db.execSQL("DROP TABLE IF EXISTS `ServiceType`");
        _db.execSQL("DROP TABLE IF EXISTS `AppointmentTimes`");
        _db.execSQL("DROP TABLE IF EXISTS `AvailableTime`");
        _db.execSQL("DROP TABLE IF EXISTS `UMNotification`");
      }

      // Runs after the tables have been created for a brand-new file. It forwards the event to
      // each callback registered on the builder, in registration order. mCallbacks is null when no
      // callbacks were added, so the loop is skipped.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs for every open, whether the file was new, migrated or unchanged.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker is set up and before the user
        // callbacks run. Both of those can use the database handle through this instance, so a
        // later assignment would leave them without it.
        mDatabase = _db;
        // Prepares the tracker's bookkeeping on this connection so that writes to the twelve
        // tracked tables are later reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations run. It rebuilds, table by table, the schema this code expects and
      // compares it with the live schema that TableInfo.read reads from the file. The first
      // mismatch throws, so a migration that leaves, for example, a missing column in
      // RegisteredCars stops the open before any DAO can query it.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, NOT NULL flag and primary-key position. Id is
        // (INTEGER, true, 1) as the only key column. Every other column is (TEXT, false, 0),
        // matching the CREATE statement. The map capacity 4 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsCars = new HashMap<String, TableInfo.Column>(4);
        _columnsCars.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsCars.put("Brand", new TableInfo.Column("Brand", "TEXT", false, 0));
        _columnsCars.put("Model", new TableInfo.Column("Model", "TEXT", false, 0));
        _columnsCars.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        // The empty foreign-key and index sets mirror the CREATE statements, which declare
        // neither.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCars = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCars = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCars = new TableInfo("Cars", _columnsCars, _foreignKeysCars, _indicesCars);
        final TableInfo _existingCars = TableInfo.read(_db, "Cars");
        // TableInfo.equals compares the expected name and column map with what was read. The
        // exception text prints both structures so a failed migration shows exactly which column
        // differs.
        if (! _infoCars.equals(_existingCars)) {
          throw new IllegalStateException("Migration didn't properly handle Cars(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.Cars).\n"
                  + " Expected:\n" + _infoCars + "\n"
                  + " Found:\n" + _existingCars);
        }
        // RegisteredCars expects twelve columns, the largest set here apart from User. Adding a
        // field to its CREATE statement without adding it here makes every migrated open fail.
        final HashMap<String, TableInfo.Column> _columnsRegisteredCars = new HashMap<String, TableInfo.Column>(12);
        _columnsRegisteredCars.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsRegisteredCars.put("RegNo", new TableInfo.Column("RegNo", "TEXT", false, 0));
        _columnsRegisteredCars.put("MakeId", new TableInfo.Column("MakeId", "TEXT", false, 0));
        _columnsRegisteredCars.put("MakeName", new TableInfo.Column("MakeName", "TEXT", false, 0));
        _columnsRegisteredCars.put("ModelId", new TableInfo.Column("ModelId", "TEXT", false, 0));
        _columnsRegisteredCars.put("ModelName", new TableInfo.Column("ModelName", "TEXT", false, 0));
        _columnsRegisteredCars.put("InsuranceExpDate", new TableInfo.Column("InsuranceExpDate", "TEXT", false, 0));
        _columnsRegisteredCars.put("RoadtaxExpDate", new TableInfo.Column("RoadtaxExpDate", "TEXT", false, 0));
        _columnsRegisteredCars.put("Rating", new TableInfo.Column("Rating", "TEXT", false, 0));
        _columnsRegisteredCars.put("IsActive", new TableInfo.Column("IsActive", "TEXT", false, 0));
        _columnsRegisteredCars.put("UserId", new TableInfo.Column("UserId", "TEXT", false, 0));
        _columnsRegisteredCars.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegisteredCars = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegisteredCars = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegisteredCars = new TableInfo("RegisteredCars", _columnsRegisteredCars, _foreignKeysRegisteredCars, _indicesRegisteredCars);
        final TableInfo _existingRegisteredCars = TableInfo.read(_db, "RegisteredCars");
        if (! _infoRegisteredCars.equals(_existingRegisteredCars)) {
          throw new IllegalStateException("Migration didn't properly handle RegisteredCars(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.RegisteredCars).\n"
                  + " Expected:\n" + _infoRegisteredCars + "\n"
                  + " Found:\n" + _existingRegisteredCars);
        }
        // User expects thirteen columns. The column name Salution is used as spelled, and renaming
        // it requires changing the CREATE statement and this map together.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(13);
        _columnsUser.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsUser.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsUser.put("Email", new TableInfo.Column("Email", "TEXT", false, 0));
        _columnsUser.put("Gender", new TableInfo.Column("Gender", "TEXT", false, 0));
        _columnsUser.put("Ic", new TableInfo.Column("Ic", "TEXT", false, 0));
        _columnsUser.put("Salution", new TableInfo.Column("Salution", "TEXT", false, 0));
        _columnsUser.put("Dob", new TableInfo.Column("Dob", "TEXT", false, 0));
        _columnsUser.put("Phone", new TableInfo.Column("Phone", "TEXT", false, 0));
        _columnsUser.put("Address1", new TableInfo.Column("Address1", "TEXT", false, 0));
        _columnsUser.put("Address2", new TableInfo.Column("Address2", "TEXT", false, 0));
        _columnsUser.put("Address3", new TableInfo.Column("Address3", "TEXT", false, 0));
        _columnsUser.put("Address4", new TableInfo.Column("Address4", "TEXT", false, 0));
        _columnsUser.put("LoggedIn", new TableInfo.Column("LoggedIn", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // MakeList has only Id, Name and IsDelete.
        final HashMap<String, TableInfo.Column> _columnsMakeList = new HashMap<String, TableInfo.Column>(3);
        _columnsMakeList.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsMakeList.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsMakeList.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMakeList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMakeList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMakeList = new TableInfo("MakeList", _columnsMakeList, _foreignKeysMakeList, _indicesMakeList);
        final TableInfo _existingMakeList = TableInfo.read(_db, "MakeList");
        if (! _infoMakeList.equals(_existingMakeList)) {
          throw new IllegalStateException("Migration didn't properly handle MakeList(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.MakeList).\n"
                  + " Expected:\n" + _infoMakeList + "\n"
                  + " Found:\n" + _existingMakeList);
        }
        // ModelList carries MakeId as TEXT, matching its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsModelList = new HashMap<String, TableInfo.Column>(5);
        _columnsModelList.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsModelList.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsModelList.put("MakeId", new TableInfo.Column("MakeId", "TEXT", false, 0));
        _columnsModelList.put("Description", new TableInfo.Column("Description", "TEXT", false, 0));
        _columnsModelList.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModelList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModelList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelList = new TableInfo("ModelList", _columnsModelList, _foreignKeysModelList, _indicesModelList);
        final TableInfo _existingModelList = TableInfo.read(_db, "ModelList");
        if (! _infoModelList.equals(_existingModelList)) {
          throw new IllegalStateException("Migration didn't properly handle ModelList(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ModelList).\n"
                  + " Expected:\n" + _infoModelList + "\n"
                  + " Found:\n" + _existingModelList);
        }
        // UMBranch repeats the state and city ids, codes and names as its own TEXT columns rather
        // than referencing UMState or UMCity.
        final HashMap<String, TableInfo.Column> _columnsUMBranch = new HashMap<String, TableInfo.Column>(12);
        _columnsUMBranch.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsUMBranch.put("Code", new TableInfo.Column("Code", "TEXT", false, 0));
        _columnsUMBranch.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsUMBranch.put("StateID", new TableInfo.Column("StateID", "TEXT", false, 0));
        _columnsUMBranch.put("StateCode", new TableInfo.Column("StateCode", "TEXT", false, 0));
        _columnsUMBranch.put("CityID", new TableInfo.Column("CityID", "TEXT", false, 0));
        _columnsUMBranch.put("CityCode", new TableInfo.Column("CityCode", "TEXT", false, 0));
        _columnsUMBranch.put("CityName", new TableInfo.Column("CityName", "TEXT", false, 0));
        _columnsUMBranch.put("FullName", new TableInfo.Column("FullName", "TEXT", false, 0));
        _columnsUMBranch.put("Enabled", new TableInfo.Column("Enabled", "TEXT", false, 0));
        _columnsUMBranch.put("Status", new TableInfo.Column("Status", "TEXT", false, 0));
        _columnsUMBranch.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUMBranch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUMBranch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUMBranch = new TableInfo("UMBranch", _columnsUMBranch, _foreignKeysUMBranch, _indicesUMBranch);
        final TableInfo _existingUMBranch = TableInfo.read(_db, "UMBranch");
        if (! _infoUMBranch.equals(_existingUMBranch)) {
          throw new IllegalStateException("Migration didn't properly handle UMBranch(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMBranch).\n"
                  + " Expected:\n" + _infoUMBranch + "\n"
                  + " Found:\n" + _existingUMBranch);
        }
        // UMState expects five columns.
        final HashMap<String, TableInfo.Column> _columnsUMState = new HashMap<String, TableInfo.Column>(5);
        _columnsUMState.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsUMState.put("StateCode", new TableInfo.Column("StateCode", "TEXT", false, 0));
        _columnsUMState.put("StateName", new TableInfo.Column("StateName", "TEXT", false, 0));
        _columnsUMState.put("Status", new TableInfo.Column("Status", "TEXT", false, 0));
        _columnsUMState.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUMState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUMState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUMState = new TableInfo("UMState", _columnsUMState, _foreignKeysUMState, _indicesUMState);
        final TableInfo _existingUMState = TableInfo.read(_db, "UMState");
        if (! _infoUMState.equals(_existingUMState)) {
          throw new IllegalStateException("Migration didn't properly handle UMState(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMState).\n"
                  + " Expected:\n" + _infoUMState + "\n"
                  + " Found:\n" + _existingUMState);
        }
        // UMCity stores StateID as TEXT, the same type UMBranch uses for its StateID.
        final HashMap<String, TableInfo.Column> _columnsUMCity = new HashMap<String, TableInfo.Column>(6);
        _columnsUMCity.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsUMCity.put("StateID", new TableInfo.Column("StateID", "TEXT", false, 0));
        _columnsUMCity.put("CityCode", new TableInfo.Column("CityCode", "TEXT", false, 0));
        _columnsUMCity.put("CityName", new TableInfo.Column("CityName", "TEXT", false, 0));
        _columnsUMCity.put("Status", new TableInfo.Column("Status", "TEXT", false, 0));
        _columnsUMCity.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUMCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUMCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUMCity = new TableInfo("UMCity", _columnsUMCity, _foreignKeysUMCity, _indicesUMCity);
        final TableInfo _existingUMCity = TableInfo.read(_db, "UMCity");
        if (! _infoUMCity.equals(_existingUMCity)) {
          throw new IllegalStateException("Migration didn't properly handle UMCity(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMCity).\n"
                  + " Expected:\n" + _infoUMCity + "\n"
                  + " Found:\n" + _existingUMCity);
        }
        // ServiceType expects five columns: Id, Name, Code, Remarks and IsDelete.
        final HashMap<String, TableInfo.Column> _columnsServiceType = new HashMap<String, TableInfo.Column>(5);
        _columnsServiceType.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsServiceType.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsServiceType.put("Code", new TableInfo.Column("Code", "TEXT", false, 0));
        _columnsServiceType.put("Remarks", new TableInfo.Column("Remarks", "TEXT", false, 0));
        _columnsServiceType.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceType = new TableInfo("ServiceType", _columnsServiceType, _foreignKeysServiceType, _indicesServiceType);
        final TableInfo _existingServiceType = TableInfo.read(_db, "ServiceType");
        if (! _infoServiceType.equals(_existingServiceType)) {
          throw new IllegalStateException("Migration didn't properly handle ServiceType(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.ServiceType).\n"
                  + " Expected:\n" + _infoServiceType + "\n"
                  + " Found:\n" + _existingServiceType);
        }
        // AppointmentTimes expects four columns, with StartTime and EndTime kept as TEXT.
        final HashMap<String, TableInfo.Column> _columnsAppointmentTimes = new HashMap<String, TableInfo.Column>(4);
        _columnsAppointmentTimes.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsAppointmentTimes.put("StartTime", new TableInfo.Column("StartTime", "TEXT", false, 0));
        _columnsAppointmentTimes.put("EndTime", new TableInfo.Column("EndTime", "TEXT", false, 0));
        _columnsAppointmentTimes.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppointmentTimes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppointmentTimes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppointmentTimes = new TableInfo("AppointmentTimes", _columnsAppointmentTimes, _foreignKeysAppointmentTimes, _indicesAppointmentTimes);
        final TableInfo _existingAppointmentTimes = TableInfo.read(_db, "AppointmentTimes");
        if (! _infoAppointmentTimes.equals(_existingAppointmentTimes)) {
          throw new IllegalStateException("Migration didn't properly handle AppointmentTimes(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AppointmentTimes).\n"
                  + " Expected:\n" + _infoAppointmentTimes + "\n"
                  + " Found:\n" + _existingAppointmentTimes);
        }
        // AvailableTime expects eight columns. Capacity 8 equals the number of put calls that
        // follow.
        final HashMap<String, TableInfo.Column> _columnsAvailableTime = new HashMap<String, TableInfo.Column>(8);
        _columnsAvailableTime.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsAvailableTime.put("Availability", new TableInfo.Column("Availability", "TEXT", false, 0));
        _columnsAvailableTime.put("StartTime", new TableInfo.Column("StartTime", "TEXT", false, 0));
        _columnsAvailableTime.put("EndTime", new TableInfo.Column("EndTime", "TEXT", false, 0));
        _columnsAvailableTime.put("AppointTimeID", new TableInfo.Column("AppointTimeID", "TEXT", false, 0));
        _columnsAvailableTime.put("AppointBlockID", new TableInfo.Column("AppointBlockID", "TEXT", false, 0));
        _columnsAvailableTime.put("AppointDate", new TableInfo.Column("AppointDate", "TEXT", false, 0));
        _columnsAvailableTime.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAvailableTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAvailableTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAvailableTime = new TableInfo("AvailableTime", _columnsAvailableTime, _foreignKeysAvailableTime, _indicesAvailableTime);
        final TableInfo _existingAvailableTime = TableInfo.read(_db, "AvailableTime");
        if (! _infoAvailableTime.equals(_existingAvailableTime)) {
          throw new IllegalStateException("Migration didn't properly handle AvailableTime(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.AvailableTime).\n"
                  + " Expected:\n" + _infoAvailableTime + "\n"
                  + " Found:\n" + _existingAvailableTime);
        }
        // UMNotification is the last table checked. The column named Read is a keyword-like name
        // that the CREATE statement quotes with backticks.
        final HashMap<String, TableInfo.Column> _columnsUMNotification = new HashMap<String, TableInfo.Column>(7);
        _columnsUMNotification.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1));
        _columnsUMNotification.put("Title", new TableInfo.Column("Title", "TEXT", false, 0));
        _columnsUMNotification.put("Message", new TableInfo.Column("Message", "TEXT", false, 0));
        _columnsUMNotification.put("Read", new TableInfo.Column("Read", "TEXT", false, 0));
        _columnsUMNotification.put("CreatedAt", new TableInfo.Column("CreatedAt", "TEXT", false, 0));
        _columnsUMNotification.put("IsDelete", new TableInfo.Column("IsDelete", "TEXT", false, 0));
        _columnsUMNotification.put("UserId", new TableInfo.Column("UserId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUMNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUMNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUMNotification = new TableInfo("UMNotification", _columnsUMNotification, _foreignKeysUMNotification, _indicesUMNotification);
        final TableInfo _existingUMNotification = TableInfo.read(_db, "UMNotification");
        if (! _infoUMNotification.equals(_existingUMNotification)) {
          throw new IllegalStateException("Migration didn't properly handle UMNotification(velrenix.umapp.exia.umapp.Helper.RoomDatabase.Entity.UMNotification).\n"
                  + " Expected:\n" + _infoUMNotification + "\n"
                  + " Found:\n" + _existingUMNotification);
        }
      }
    }, "22d8b4b9e59425d25fb1662e8b223480", "a3402759c8b391d0f485c4f9237a8f2c");
    // The helper configuration carries the context and file name from the builder plus the
    // RoomOpenHelper callback above. A null name, as an in-memory builder supplies, gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration. The returned helper opens the file lazily,
    // so none of the delegate methods run until the first connection is requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes notify observers. The names must match the CREATE statements
   * exactly, and a new table left out here would never trigger updates for queries that read it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Cars","RegisteredCars","User","MakeList","ModelList","UMBranch","UMState","UMCity","ServiceType","AppointmentTimes","AvailableTime","UMNotification");
  }

  /**
   * Deletes all rows from the twelve tables while keeping the tables and room_master_table, then
   * shrinks the file.
   */
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the builder allowed main-thread queries, because
    // the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes run in one transaction, so a failure partway through rolls back and leaves
      // either all tables cleared or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Cars`");
      _db.execSQL("DELETE FROM `RegisteredCars`");
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `MakeList`");
      _db.execSQL("DELETE FROM `ModelList`");
      _db.execSQL("DELETE FROM `UMBranch`");
      _db.execSQL("DELETE FROM `UMState`");
      _db.execSQL("DELETE FROM `UMCity`");
      _db.execSQL("DELETE FROM `ServiceType`");
      _db.execSQL("DELETE FROM `AppointmentTimes`");
      _db.execSQL("DELETE FROM `AvailableTime`");
      _db.execSQL("DELETE FROM `UMNotification`");
      // Without this mark, endTransaction would roll back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even if a delete throws, which
      // also lets the tracker see the change.
      super.endTransaction();
      // A FULL checkpoint moves write-ahead-log pages into the main file before compacting. The
      // returned cursor is closed at once because its rows are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables is called inside an outer
      // transaction, the compaction is skipped and the rows are still deleted.
      if (!_db.inTransaction()) {
        // VACUUM rewrites the file so the space freed by the deletes is returned to the file
        // system.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single CarsDao_Impl for this database using double-checked locking. Repeated calls
   * return the same instance, and the DAO keeps a reference to this database for its queries and
   * transactions.
   */
  @Override
  public CarsDao daoAccess() {
    // Fast path: once the field is set, no lock is taken.
    if (_carsDao != null) {
      return _carsDao;
    } else {
      // The lock is this database object, shared by all twelve accessors, so first-time creation
      // of different DAOs is serialised, while later calls take the lock-free path.
      synchronized(this) {
        // Re-checked under the lock because another thread may have created the instance between
        // the unlocked check and acquiring the lock. Without it, two instances could be built.
        if(_carsDao == null) {
          _carsDao = new CarsDao_Impl(this);
        }
        return _carsDao;
      }
    }
  }

  /**
   * Same once-only creation as daoAccess, producing the RegisteredCarDao_Impl that works on the
   * RegisteredCars table.
   */
  @Override
  public RegisteredCarDao daoAccessRegistered() {
    if (_registeredCarDao != null) {
      return _registeredCarDao;
    } else {
      synchronized(this) {
        if(_registeredCarDao == null) {
          _registeredCarDao = new RegisteredCarDao_Impl(this);
        }
        return _registeredCarDao;
      }
    }
  }

  /**
   * Same pattern, yielding the UserDao_Impl. All callers share that one instance for the life of
   * this database.
   */
  @Override
  public UserDao daoAccessUser() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same pattern for the MakeDao_Impl over MakeList.
   */
  @Override
  public MakeDao daoAccessMake() {
    if (_makeDao != null) {
      return _makeDao;
    } else {
      synchronized(this) {
        if(_makeDao == null) {
          _makeDao = new MakeDao_Impl(this);
        }
        return _makeDao;
      }
    }
  }

  /**
   * Same pattern for the ModelDao_Impl over ModelList.
   */
  @Override
  public ModelDao daoAccessModel() {
    if (_modelDao != null) {
      return _modelDao;
    } else {
      synchronized(this) {
        if(_modelDao == null) {
          _modelDao = new ModelDao_Impl(this);
        }
        return _modelDao;
      }
    }
  }

  /**
   * Same pattern for the ServiceTypeDao_Impl.
   */
  @Override
  public ServiceTypeDao daoAccessServiceType() {
    if (_serviceTypeDao != null) {
      return _serviceTypeDao;
    } else {
      synchronized(this) {
        if(_serviceTypeDao == null) {
          _serviceTypeDao = new ServiceTypeDao_Impl(this);
        }
        return _serviceTypeDao;
      }
    }
  }

  /**
   * Same pattern for the AppointmentTimesDao_Impl. The accessor name uses the singular form while
   * the table is AppointmentTimes.
   */
  @Override
  public AppointmentTimesDao daoAccessAppointmentTime() {
    if (_appointmentTimesDao != null) {
      return _appointmentTimesDao;
    } else {
      synchronized(this) {
        if(_appointmentTimesDao == null) {
          _appointmentTimesDao = new AppointmentTimesDao_Impl(this);
        }
        return _appointmentTimesDao;
      }
    }
  }

  /**
   * Same pattern for the AvailableTimeDao_Impl.
   */
  @Override
  public AvailableTimeDao daoAccessAvailableTime() {
    if (_availableTimeDao != null) {
      return _availableTimeDao;
    } else {
      synchronized(this) {
        if(_availableTimeDao == null) {
          _availableTimeDao = new AvailableTimeDao_Impl(this);
        }
        return _availableTimeDao;
      }
    }
  }

  /**
   * Same pattern for the UMNotificationDao_Impl. The accessor name drops the UM prefix that its
   * field and class carry.
   */
  @Override
  public UMNotificationDao daoAccessNotification() {
    if (_uMNotificationDao != null) {
      return _uMNotificationDao;
    } else {
      synchronized(this) {
        if(_uMNotificationDao == null) {
          _uMNotificationDao = new UMNotificationDao_Impl(this);
        }
        return _uMNotificationDao;
      }
    }
  }

  /**
   * Same pattern for the UMBranchDao_Impl.
   */
  @Override
  public UMBranchDao daoAccessUMBranch() {
    if (_uMBranchDao != null) {
      return _uMBranchDao;
    } else {
      synchronized(this) {
        if(_uMBranchDao == null) {
          _uMBranchDao = new UMBranchDao_Impl(this);
        }
        return _uMBranchDao;
      }
    }
  }

  /**
   * Same pattern for the UMStateDao_Impl.
   */
  @Override
  public UMStateDao daoAccessUMState() {
    if (_uMStateDao != null) {
      return _uMStateDao;
    } else {
      synchronized(this) {
        if(_uMStateDao == null) {
          _uMStateDao = new UMStateDao_Impl(this);
        }
        return _uMStateDao;
      }
    }
  }

  /**
   * Same pattern for the UMCityDao_Impl, the last of the twelve DAOs.
   */
  @Override
  public UMCityDao daoAccessUMCity() {
    if (_uMCityDao != null) {
      return _uMCityDao;
    } else {
      synchronized(this) {
        if(_uMCityDao == null) {
          _uMCityDao = new UMCityDao_Impl(this);
        }
        return _uMCityDao;
      }
    }
  }
}
