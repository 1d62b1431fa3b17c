package conexion;

import java.sql.Array;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Clase que nos permite realizar consultas a la base de datos
 *
 */
public class Consultar extends ConexionSqlite {

    private Statement statement;
    private String[] lastColums;

    public Consultar(String rutaDb) {
        super(rutaDb);
    }

    /**
     * Verifica si existe conexion a la base de datos
     *
     * @return
     */
    public Object[] conectar() {
        try {
            // Probes by opening a connection and closing it at once. The result pair is {Boolean,
            // String}; the text is getMensaje, which is empty unless the driver class was missing.
            if (this.Connection()) {
                this.closeConnection();

                return new Object[]{true, ""};
            }
        } catch (Exception e) {
            System.err.print(e.getMessage());
        }
        return new Object[]{false, this.getMensaje()};
    }

    /**
     * Verifica si existe conexion a la base de datos
     *
     * @return
     */
    public boolean isConexion() {
        // Opens a connection and leaves it open until a later closeConnection.
        return this.Connection();
    }

    /**
     *
     * Esta funcion se utiliza para realizar una consulta a la base de datos sin
     * retorno de valor como son los INSERT, UPDATE y DELETE. Si usted hace uso
     * de esta funcion para ejecutar instrucciones SELECT no obtendra un
     * resultado
     *
     * Esta clase nos facilita el metodo donde solo se ejecuta
     *
     * @param sql
     * @return
     */
    public boolean sql(String sql) {
        System.out.println("last sql:" + sql);
        try {
            // Each call opens its own connection and closes it after the update.
            if (this.Connection()) {
                statement = this.getConnection().createStatement();
                statement.executeUpdate(sql);
                this.closeConnection();
                return true;
            }
        } catch (SQLException ex) {
            System.err.println(ex.getMessage());
            try {
                this.closeConnection();
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }
        return false;
    }

    /**
     *
     * Esta funcion se utiliza para realizar una consulta a la base de datos
     * preparada con parametros sin retorno de valor como son los INSERT, UPDATE
     * y DELETE. Si usted hace uso de esta funcion para ejecutar instrucciones
     * SELECT no obtendra un resultado
     *
     * Esta clase nos facilita el metodo donde solo se ejecuta
     *
     * @param sql
     * @param valores
     * @return
     */
    public boolean sql(String sql, Object[] valores) {
        System.out.println("last sql,valores :" + sql);
        System.out.println("valores :" + Arrays.toString(valores));
        try {
            if (this.Connection()) {
                Connection conex = this.getConnection();
                conex.setAutoCommit(false);
                PreparedStatement pstatement = this.getConnection().prepareStatement(sql);
                // JDBC parameters are 1-based. Values bind to placeholders in array order, one
                // each.
                int pos = 1;
                for (Object obj : valores) {
                    if (obj == null) {
                        pstatement.setNull(pos++, Types.NULL);
                    } else if (obj instanceof Object[]) {
                        Array array = null;
                        // The SQL element type comes from the first element only: Integer as int,
                        // String as varchar. An empty array binds SQL NULL of type ARRAY.
                        if (((Object[]) obj).length > 0) {
                            Object[] obja = (Object[]) obj;
                            if (obja[0] instanceof Integer) {
                                array = conex.createArrayOf("int", obja);
                            } else if (obja[0] instanceof String) {
                                array = conex.createArrayOf("varchar", obja);
                            }
                            pstatement.setArray(pos++, array);
                        } else {
                            pstatement.setNull(pos++, Types.ARRAY);
                        }
                    } else if (obj.getClass().getName().equals("java.lang.Integer")) {
                        pstatement.setInt(pos++, (Integer) obj);
                    } else if (obj.getClass().getName().equals("java.lang.Float")) {
                        pstatement.setFloat(pos++, (Float) obj);
                    } else if (obj.getClass().getName().equals("java.lang.Long")) {
                        pstatement.setLong(pos++, (Long) obj);
                    } else if (obj.getClass().getName().equals("java.lang.Boolean")) {
                        pstatement.setBoolean(pos++, (Boolean) obj);
                    } else if (obj.getClass().getName().equals("java.lang.Double")) {
                        pstatement.setDouble(pos++, (Double) obj);
                    } else if (obj.getClass().getName().equals("java.lang.String")) {
                        if (((String) obj).equals("")) {
                            // An empty string is stored as SQL NULL.
                            pstatement.setString(pos++, null);
                        } else {
                            pstatement.setString(pos++, (String) obj);
                        }
                    } else if (obj.getClass().getName().equals("java.util.Calendar") || obj.getClass().getName().equals("java.util.GregorianCalendar")) {
                        // Converted through epoch milliseconds to java.sql.Date.
                        pstatement.setDate(pos++, new Date(((Calendar) obj).getTime().getTime()));
                    } else {
                        System.out.println("objeto no declarado en consultar: " + obj.getClass());
                        pstatement.setObject(pos++, obj);
                    }
                }
                // executeUpdate returns the affected row count.
                int filasAfectadas = pstatement.executeUpdate();
                conex.commit();

                System.out.println("id PreparedStatement: " + filasAfectadas);
                pstatement.close();
                this.closeConnection();
                return true;
            }
        } catch (SQLException ex) {
            System.out.println("Consultar " + ex.getMessage());
            try {
                // Closing drops the uncommitted transaction.
                this.closeConnection();
            } catch (SQLException e) {
                System.out.println("Consultar " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Esta funcion se utiliza para realizar una consulta a la base de datos con
     * retorno de valor como lo es el SELECT si usted intenta ejecutar una
     * accion distinta a este no obtendra un resultado
     *
     * Esta clase nos facilita el metodo donde se ejecuta y obtiene un resulset
     * para luego colocarlo en un arraylist
     *
     * @param sql
     * @return
     */
    public ArrayList sqlSelect(String sql) {
        // Stays null when no connection is made. After connecting, a query error returns the rows
        // gathered so far, possibly none.
        ArrayList matriz = null;
        System.out.println("sql:" + sql);
        if (this.Connection()) {
            matriz = new ArrayList();
            try {
                statement = this.getConnection().createStatement();

                ResultSet rs = statement.executeQuery(sql);
                if (rs != null) {
                    ResultSetMetaData meta = rs.getMetaData();
                    int numCols = meta.getColumnCount();
                    // The array is reused when the column count is unchanged, so an array from
                    // getLastColums is overwritten by the next query.
                    if (this.lastColums == null || this.lastColums.length != numCols) {
                        this.lastColums = new String[numCols];
                    }
                    for (int i = 0; i < numCols; i++) {
                        this.lastColums[i] = meta.getColumnName(i + 1);
                    }
                    while (rs.next()) {
                        ArrayList row = new ArrayList();
                        for (int i = 1; i <= numCols; i++) {
                            Object campo;
                            // Matching is case-sensitive. Any type name not listed, including
                            // other casings, goes to default, which logs it and uses getObject.
                            switch (meta.getColumnTypeName(i)) {
                                case "text":
                                case "varchar":
                                case "record":
                                    campo = rs.getString(i);
                                    break;
                                case "_varchar":
                                    Array comps = rs.getArray(i);
                                    if (comps == null) {
                                        campo = null;
                                    } else {
                                        campo = (String[]) comps.getArray();
                                    }
                                    break;
                                case "char":
                                case "bpchar":
                                    // A null char column becomes (char) 0 rather than null;
                                    // otherwise only the first character is kept.
                                    campo = rs.getString(i) == null ? (char) 0 : rs.getString(i).charAt(0);
                                    break;
                                case "serial":
                                case "int4":
                                case "integer":
                                    campo = rs.getInt(i);
                                    break;
                                case "int8":
                                    campo = rs.getLong(i);
                                    break;
                                case "numeric":
                                    campo = rs.getBigDecimal(i);
                                    break;
                                case "bool":
                                    campo = rs.getBoolean(i);
                                    break;
                                case "float4":
                                    campo = rs.getFloat(i);
                                    break;
                                case "float8":
                                    campo = rs.getDouble(i);
                                    break;
                                case "date":
                                case "timestamp":
                                    // Timestamps become GregorianCalendar, which Reporte formats
                                    // as dd/MM/yyyy.
                                    if (rs.getTimestamp(i) == null) {
                                        campo = null;
                                    } else {
                                        Calendar calendar = new GregorianCalendar();
                                        calendar.setTime(rs.getTimestamp(i));
                                        campo = calendar;
                                    }
                                    break;
                                case "bytea":
                                    campo = rs.getBytes(i);
                                    break;
                                case "null":
                                    campo = null;
                                    break;
                                default:
                                    System.err.println("la columna " + meta.getColumnName(i) + " es de tipo: " + meta.getColumnTypeName(i));
                                    campo = rs.getObject(i);
                            }
                            // Index i - 1 equals the current row size, so this appends in column
                            // order.
                            row.add(i - 1, campo);
                        }
                        matriz.add(row);
                    }
                } else {
                    System.out.println("la consulta \"" + sql + "\" no retorna datos");
                }
            } catch (SQLException ex) {
                System.err.print("Consultar: " + ex.getMessage());
            }
            try {
                this.closeConnection();
            } catch (SQLException ex) {
                System.err.print("Consultar" + ex.getMessage());
            }
        }
        return matriz;
    }

    /**
     * retorna los valores nombres de las columnas de la ultima consulta
     * realizada
     *
     * @return String[]
     */
    public String[] getLastColums() {
        return lastColums;
    }

    public static void main(String[] args) {
        // With a null path the database file name is prefixed by the text "null".
        Consultar c = new Consultar(null);
        c.sqlSelect("select * from sqlite_master");
        System.out.println("");
    }

}
