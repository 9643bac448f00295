/*
 * Persists one SPED_FISCAL_TIPO_MOVIMENTO row that pairs a SpedFiscal with a TipoMovimento and
 * carries no other data. Both references load lazily through their join columns. The identifier
 * from sequence GEN_SPED_FISCAL_TIPO_MOVIMENTO is the sole basis of equals, hashCode and toString,
 * so two rows naming the same pair stay unequal as objects when their identifiers differ.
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
 * JPA entity for table SPED_FISCAL_TIPO_MOVIMENTO.
 */
@Entity
@Table(name = "SPED_FISCAL_TIPO_MOVIMENTO")
@QueryClassFinder(name = "Sped Fiscal Tipo Movimento")
@DinamycReportClass(name = "Sped Fiscal Tipo Movimento")
public class SpedFiscalTipoMovimento implements Serializable {

	private Long identificador;
	private SpedFiscal spedFiscal;
	private TipoMovimento tipoMovimento;

	/**
	 * Null on new instances; the provider fills it from GEN_SPED_FISCAL_TIPO_MOVIMENTO at persist.
	 */
	@Id
	@Column(name = "ID_SPED_FISCAL_TIPO_MOVIMENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_FISCAL_TIPO_MOVIMENTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy parent in ID_SPED_FISCAL; touching it outside a session fails unless already loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_FISCAL")
	@ForeignKey(name = "FK_SPED_FIS_TIPO_MOVIM_SPED_FIS")
	@DinamycReportMethods(name = "Sped Fiscal")
	public SpedFiscal getSpedFiscal() {
		return spedFiscal;
	}

	public void setSpedFiscal(SpedFiscal spedFiscal) {
		this.spedFiscal = spedFiscal;
	}

	/**
	 * Lazy reference in ID_TIPO_MOVIMENTO, with constraint name FK_SPED_FIS_TIPO_MOV_TIPO_MOVIM
	 * used for generated schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_MOVIMENTO")
	@ForeignKey(name = "FK_SPED_FIS_TIPO_MOV_TIPO_MOVIM")
	@DinamycReportMethods(name = "Tipo Movimento")
	public TipoMovimento getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoMovimento tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SpedFiscalTipoMovimento)) {
			return false;
		}
		SpedFiscalTipoMovimento castOther = (SpedFiscalTipoMovimento) other;
		// Only the argument's identifier is tested; a null identifier on this instance still
		// reaches EqualsBuilder, which reports false against a non-null value.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Yields 629 before save and 629 plus the identifier's hash after, e.g. 634 for identifier 5.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Text form is just the identifier or "null".
	 */
	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
