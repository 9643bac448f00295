/*
 * Persists one SPED_FISCAL_UTILIZ_CRED_FISC row whose parent is a SpedFiscalControleCreditoFiscal
 * rather than a SpedFiscal. The row records a TipoUtilizacaoCreditoFiscal reference, a document
 * number of up to 60 characters, a 44-character document key and a credit value. Hibernate
 * accesses state through the annotated getters, and both references load lazily. The identifier,
 * taken from sequence GEN_SPED_FIS_UTILIZ_CRED_FISC at persist, alone drives equals, hashCode and
 * toString.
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
 * JPA entity for table SPED_FISCAL_UTILIZ_CRED_FISC.
 */
@Entity
@Table(name = "SPED_FISCAL_UTILIZ_CRED_FISC")
@QueryClassFinder(name = "Sped Fiscal Utilizacao Credito Fiscal")
@DinamycReportClass(name = "Sped Fiscal Utilizacao Credito Fiscal")
public class SpedFiscalUtilizacaoCreditoFiscal implements Serializable {

	private Long identificador;
	/**
	 * Owning record of this row, joined through ID_SPED_FISCAL_CONTROLE_CRED.
	 */
	private SpedFiscalControleCreditoFiscal spedFiscalControleCreditoFiscal;
	private TipoUtilizacaoCreditoFiscal tipoUtilizacaoCreditoFiscal;
	private String numeroDoc;
	/**
	 * The column is declared 44 characters wide; the setter does not check length or content.
	 */
	private String chaveDoc;
	/**
	 * Starts at 0.0 so an untouched instance stores zero, not NULL.
	 */
	private Double valorCredito = 0.0;

	/**
	 * Assigned from GEN_SPED_FIS_UTILIZ_CRED_FISC at persist; null before that.
	 */
	@Id
	@Column(name = "ID_SPED_FISCAL_UTILIZ_CRED_FISC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_FIS_UTILIZ_CRED_FISC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy proxy until first access inside a session; the foreign key constraint is named
	 * FK_SPED_FISC_UTIL_CRED_CONTROLE.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_FISCAL_CONTROLE_CRED")
	@ForeignKey(name = "FK_SPED_FISC_UTIL_CRED_CONTROLE")
	@DinamycReportMethods(name = "Sped Fiscal Controle Credito Fiscal")
	public SpedFiscalControleCreditoFiscal getSpedFiscalControleCreditoFiscal() {
		return spedFiscalControleCreditoFiscal;
	}

	public void setSpedFiscalControleCreditoFiscal(SpedFiscalControleCreditoFiscal spedFiscalControleCreditoFiscal) {
		this.spedFiscalControleCreditoFiscal = spedFiscalControleCreditoFiscal;
	}

	/**
	 * targetEntity names the same class as the return type, so the mapping is the same as the
	 * return type alone would give; the key lives in ID_TIPO_UTILIZACAO_CRED_FISCAL.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoUtilizacaoCreditoFiscal.class)
	@JoinColumn(name = "ID_TIPO_UTILIZACAO_CRED_FISCAL")
	@ForeignKey(name = "FK_SPED_FISC_UTIL_CRED_TIPO")
	@DinamycReportMethods(name = "Tipo Utilizacao Credito Fiscal")
	public TipoUtilizacaoCreditoFiscal getTipoUtilizacaoCreditoFiscal() {
		return tipoUtilizacaoCreditoFiscal;
	}

	public void setTipoUtilizacaoCreditoFiscal(TipoUtilizacaoCreditoFiscal tipoUtilizacaoCreditoFiscal) {
		this.tipoUtilizacaoCreditoFiscal = tipoUtilizacaoCreditoFiscal;
	}

	/**
	 * Up to 60 characters are declared for the number, more than the 44 declared for the key
	 * below.
	 */
	@Column(name = "NUMERO_DOC", length = 60)
	@DinamycReportMethods(name = "Numero Doc")
	public String getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(String numeroDoc) {
		this.numeroDoc = numeroDoc;
	}

	@Column(name = "CHAVE_DOC", length = 44)
	@DinamycReportMethods(name = "Chave Doc")
	public String getChaveDoc() {
		return chaveDoc;
	}

	public void setChaveDoc(String chaveDoc) {
		this.chaveDoc = chaveDoc;
	}

	/**
	 * Precision 15, scale 2 leaves 13 integer digits, so 9999999999999.99 is the declared maximum.
	 */
	@Column(name = "VALOR_CREDITO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Credito")
	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Rejects null and other classes before reading any identifier.
		if (!(other instanceof SpedFiscalUtilizacaoCreditoFiscal)) {
			return false;
		}
		SpedFiscalUtilizacaoCreditoFiscal castOther = (SpedFiscalUtilizacaoCreditoFiscal) other;
		// An unsaved argument is never equal, whatever this instance holds.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Equal only when both identifiers are non-null and equal as Long values.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * 629 for a null identifier; identifier 12 gives 17 * 37 + 12 = 641.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Shows only the identifier, or "null" before save.
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
