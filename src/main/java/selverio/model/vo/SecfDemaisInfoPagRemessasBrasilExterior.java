/*
 * Stores one amount in table SECF_DEMAIS_INF_PAG_REM_EXT and links it to a
 * SecfPagamentosRemessasBrasilExterior row and to a SecfTabelaDinamica entry through two lazy
 * many-to-one foreign keys. The mapping annotations sit on the getters, so the provider uses
 * property access. The key comes from sequence GEN_SECF_DEMAIS_INF_PAG_REM_EXT when the entity is
 * persisted. equals, hashCode and toString all read only that key.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table SECF_DEMAIS_INF_PAG_REM_EXT.
 */
@Entity
@Table(name = "SECF_DEMAIS_INF_PAG_REM_EXT")
@QueryClassFinder(name = "Secf Demais Inf. Pag. Remessas Brasil Exterior")
@DinamycReportClass(name = "Secf Demais Inf. Pag. Remessas Brasil Exterior")
public class SecfDemaisInfoPagRemessasBrasilExterior implements Serializable {

	private Long identificador;
	/**
	 * Stored as column ID_SECF_PAG_REM_BRASIL_EXT, and many rows of this table may point at the
	 * same instance.
	 */
	private SecfPagamentosRemessasBrasilExterior pagamentosRemessas;
	private SecfTabelaDinamica tabelaDinamica;
	/**
	 * Starts at 0.0, so a new row reports zero rather than null unless the setter is handed null.
	 */
	private Double valor = 0.0;

	/**
	 * Only the key carries QueryFieldsFinder here; the link and amount properties carry only
	 * DinamycReportMethods.
	 */
	@Id
	@Column(name = "ID_SECF_DEMAIS_INF_PAG_REM_EXT")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_DEMAIS_INF_PAG_REM_EXT")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch lets Hibernate return an uninitialized proxy here, and reading its data needs the
	 * persistence session that loaded this row to be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SECF_PAG_REM_BRASIL_EXT")
	@ForeignKey(name = "FK_SECF_DEM_INF_PAG_REM_PAG")
	@DinamycReportMethods(name = "Pagamentos Remessas")
	public SecfPagamentosRemessasBrasilExterior getPagamentosRemessas() {
		return pagamentosRemessas;
	}

	public void setPagamentosRemessas(SecfPagamentosRemessasBrasilExterior pagamentosRemessas) {
		this.pagamentosRemessas = pagamentosRemessas;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SECF_TABELA_DINAMICA")
	@ForeignKey(name = "FK_SEC_DEM_INF_PAG_REM_EXT_TAB_")
	@DinamycReportMethods(name = "Tabela Dinamica")
	public SecfTabelaDinamica getTabelaDinamica() {
		return tabelaDinamica;
	}

	public void setTabelaDinamica(SecfTabelaDinamica tabelaDinamica) {
		this.tabelaDinamica = tabelaDinamica;
	}

	/**
	 * Precision 15 and scale 2 describe the database column, while the Double keeps whatever the
	 * setter receives with no rounding in this class.
	 */
	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfDemaisInfoPagRemessasBrasilExterior)) {
			return false;
		}
		SecfDemaisInfoPagRemessasBrasilExterior castOther = (SecfDemaisInfoPagRemessasBrasilExterior) other;
		// An unsaved row, with a null key, never matches, even itself.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null key hashes to HashCodeBuilder's seed product 629, and key 10 hashes to 639.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf gives "null" for an unsaved row and the digits of the key, such as "7",
		// once it is saved.
		return String.valueOf(getIdentificador());
	}
}
