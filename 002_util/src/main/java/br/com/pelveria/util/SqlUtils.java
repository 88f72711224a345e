/*
 * Runs SQL text over a JDBC connection, binding '?' parameters from a Java varargs array. select
 * returns a Dados that holds the plain statement, the prepared statement when one is used, and the
 * result set. execute returns the update count and closes its statements itself. Both methods pass
 * their parameters to setParam, which picks a JDBC setter by each value's runtime type. While
 * SHOWLOG is true, the SQL text and every parameter are printed through LogUtils.
 */
package br.com.pelveria.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public final class SqlUtils {

	/**
	 * This is a public, mutable static flag shared by every thread; while it is true, select,
	 * execute and setParam log the SQL and each parameter.
	 */
	public static boolean SHOWLOG = true;

	private SqlUtils() {}

	/** Executa comando SQL, é para ser utilizado com select com uso de parametros no padrão '?'.
	 * 
	 * @param connection -
	 * @param cmdSQL -
	 * @param listaParametro -
	 * @return -
	 */
	public static Dados select(Connection connection, String cmdSQL, Object... listaParametro)
			throws SQLException, IOException {
		if (SHOWLOG) {
			LogUtils.generate(cmdSQL);
		}
		// On success the caller must call Dados.fechar to release the statement, the prepared
		// statement and the result set.
		Statement stmt = connection.createStatement();

		Dados dados = new Dados();
		dados.setStatement(stmt);

		try {
			// Only an explicit (Object[]) null runs the text as a plain statement; a call with no
			// parameters passes an empty array, so the prepared path runs with nothing bound.
			if (listaParametro != null) {
				PreparedStatement ps = connection.prepareStatement(cmdSQL);
				dados.setPreparedStatement(ps);
				setParam(ps, listaParametro);
				dados.setResultSet(ps.executeQuery());
			} else {
				dados.setResultSet(stmt.executeQuery(cmdSQL));
			}
		} catch (SQLException | IOException | RuntimeException ex) {
			// On a failure the caller gets no Dados to close, so the statements are closed here.
			dados.fechar();
			throw ex;
		}

		return dados;
	}

	/** Executa comando SQL, é para ser utilizado com update, delete e insert no padrão '?'.
	 * 
	 * @param connection -
	 * @param cmdSQL -
	 * @param listaParametro -
	 * @return O numero de registros afetados, ou -1 em caso de erro.
	 */
	public static int execute(Connection connection, String cmdSQL, Object... listaParametro) {
		if (SHOWLOG) {
			LogUtils.generate(cmdSQL);
		}

		Statement stmt = null;
		PreparedStatement ps = null;

		try {
			stmt = connection.createStatement();
			// The same null-versus-empty rule as in select picks the prepared or the plain
			// statement here.
			if (listaParametro != null) {
				ps = connection.prepareStatement(cmdSQL);

				setParam(ps, listaParametro);
				return ps.executeUpdate();
			} else {
				return (stmt.executeUpdate(cmdSQL));
			}
		} catch (SQLException | IOException e) {
			LogUtils.generate(e);
			return -1;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				LogUtils.generate(e);
			}
		}
	}

	private static void setParam(PreparedStatement ps, Object[] listaParametro) throws SQLException, IOException {
		// JDBC parameter indices start at 1, so array element i binds to placeholder i + 1;
		// element 0 fills the first '?'.
		for (int i = 0; i < listaParametro.length; i++) {
			// The "null" strings only feed the log line; binding tests the element itself.
			String valorParametro = "null";
			String classeParametro = "null";
			if (listaParametro[i] != null) {
				valorParametro = listaParametro[i].toString();
				classeParametro = listaParametro[i].getClass().getName();
			}
			if (SHOWLOG) {
				LogUtils.generate("Parametro " + i + " = " + valorParametro + " Tipo = " + classeParametro);
			}
			if (listaParametro[i] == null) {
				ps.setNull(i + 1, Types.NULL);
			} else if (listaParametro[i] instanceof String) {
				ps.setString(i + 1, (String) listaParametro[i]);
			} else if (listaParametro[i] instanceof Integer) {
				ps.setInt(i + 1, (Integer) listaParametro[i]);
			} else if (listaParametro[i] instanceof Long) {
				ps.setLong(i + 1, (Long) listaParametro[i]);
			} else if (listaParametro[i] instanceof Timestamp) {
				ps.setTimestamp(i + 1, (Timestamp) listaParametro[i]);
			} else if (listaParametro[i] instanceof java.sql.Date) {
				ps.setDate(i + 1, (java.sql.Date) listaParametro[i]);
			} else if (listaParametro[i] instanceof Time) {
				ps.setTime(i + 1, (Time) listaParametro[i]);
			} else if (listaParametro[i] instanceof java.util.Date) {
				java.util.Date data = (Date) listaParametro[i];
				ps.setTimestamp(i + 1, new Timestamp(data.getTime()));
			} else if (listaParametro[i] instanceof Float) {
				ps.setFloat(i + 1, (Float) listaParametro[i]);
			} else if (listaParametro[i] instanceof Boolean) {
				ps.setBoolean(i + 1, (Boolean) listaParametro[i]);
			} else if (listaParametro[i] instanceof byte[]) {
				ps.setBytes(i + 1, (byte[]) listaParametro[i]);
			} else if (listaParametro[i] instanceof InputStream) {
				// Bound without a length, so the stream is read to its end.
				ps.setBinaryStream(i + 1, (InputStream) listaParametro[i]);
			} else if (listaParametro[i] instanceof BigDecimal) {
				ps.setBigDecimal(i + 1, (BigDecimal) listaParametro[i]);
			} else if (listaParametro[i] instanceof BigInteger) {
				// longValue keeps only the low 64 bits, so a value outside the long range binds a
				// wrapped number; 2^64, for example, binds 0.
				ps.setLong(i + 1, ((BigInteger) listaParametro[i]).longValue());
			} else {
				// Any other type, such as Double or Short, stops the binding here.
				throw new SQLException("Nao preparado para esse tipo ainda... " + listaParametro[i].getClass());
			}
		}
	}

	/**
	 * Ties together the objects that select opens, so that one fechar call releases them all.
	 */
	public static class Dados {
		private PreparedStatement preparedStatement;
		private Statement statement;
		private ResultSet resultSet;

		public PreparedStatement getPreparedStatement() {
			return preparedStatement;
		}

		public void setPreparedStatement(PreparedStatement preparedStatement) {
			this.preparedStatement = preparedStatement;
		}

		public Statement getStatement() {
			return statement;
		}

		public void setStatement(Statement statement) {
			this.statement = statement;
		}

		public ResultSet getResultSet() {
			return resultSet;
		}

		public void setResultSet(ResultSet resultSet) {
			this.resultSet = resultSet;
		}

		/**
		 * Closes the result set first, then the plain statement, then the prepared statement,
		 * skipping null fields. This lets select call it on a partly filled Dados; an SQLException
		 * is printed, not thrown.
		 */
		public void fechar() {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (statement != null) {
					statement.close();
				}
				if (preparedStatement != null) {
					preparedStatement.close();
				}
			} catch (SQLException e) {
				LogUtils.generate(e);
			}
		}
	}
}
