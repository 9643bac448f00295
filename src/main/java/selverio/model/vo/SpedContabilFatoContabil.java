/*
 * Maps a leaf row of SPED_CONTABIL_FATO_CONTABIL under a SpedContabilDmpl, holding a code, a
 * history text, a current and a prior value, each value paired with its own Short indicator. It
 * holds the ID_SPED_CONTABIL_DMPL foreign key and owns no collections, so it is written when its
 * parent's registroJ215 list cascades or when persisted directly. Equality, hashing and text form
 * follow the sequence-generated identifier.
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
 * JPA entity for table SPED_CONTABIL_FATO_CONTABIL.
 */
@Entity
@Table(name = "SPED_CONTABIL_FATO_CONTABIL")
@QueryClassFinder(name = "Sped Contabil Fato Contabil")
@DinamycReportClass(name = "Sped Contabil Fato Contabil")
public class SpedContabilFatoContabil implements Serializable {

	private Long identificador;
	private SpedContabilDmpl spedContabilDmpl;
	private String codigoFatoContabil;
	private String historicoFatoContabil;
	/**
	 * Both values start at 0.0 while both indicators start null, so a new row stores zero amounts
	 * with NULL indicators unless each is set.
	 */
	private Double valorFatoContabil = 0.0;
	private Short indicadorValor;
	private Double valorFatoContabilAnterior = 0.0;
	private Short indicadorValorAnterior;

	/**
	 * The value comes from sequence GEN_SPED_CONTABIL_FATO_CONTABIL on persist and stays null
	 * before that.
	 */
	@Id
	@Column(name = "ID_SPED_CONTABIL_FATO_CONTABIL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SPED_CONTABIL_FATO_CONTABIL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Writes ID_SPED_CONTABIL_DMPL, so it must be set for the row to belong to a parent; loaded
	 * lazily, it needs an open persistence context on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SPED_CONTABIL_DMPL")
	@ForeignKey(name = "FK_SPE_CON_FAT_CON_SPE_CON_DMPL")
	@DinamycReportMethods(name = "Sped Contabil Dmpl")
	public SpedContabilDmpl getSpedContabilDmpl() {
		return spedContabilDmpl;
	}

	public void setSpedContabilDmpl(SpedContabilDmpl spedContabilDmpl) {
		this.spedContabilDmpl = spedContabilDmpl;
	}

	@Column(name = "CODIGO_FATO_CONTABIL", length = 50)
	@DinamycReportMethods(name = "Codigo Fato Contabil")
	public String getCodigoFatoContabil() {
		return codigoFatoContabil;
	}

	public void setCodigoFatoContabil(String codigoFatoContabil) {
		this.codigoFatoContabil = codigoFatoContabil;
	}

	/**
	 * The history text is limited to 500 characters by the column definition.
	 */
	@Column(name = "HISTORICO_FATO_CONTABIL", length = 500)
	@DinamycReportMethods(name = "Historico Fato Contabil")
	public String getHistoricoFatoContabil() {
		return historicoFatoContabil;
	}

	public void setHistoricoFatoContabil(String historicoFatoContabil) {
		this.historicoFatoContabil = historicoFatoContabil;
	}

	@Column(name = "VALOR_FATO_CONTABIL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Fato Contabil")
	public Double getValorFatoContabil() {
		return valorFatoContabil;
	}

	public void setValorFatoContabil(Double valorFatoContabil) {
		this.valorFatoContabil = valorFatoContabil;
	}

	@Column(name = "INDICADOR_VALOR")
	@DinamycReportMethods(name = "Indicador Valor")
	public Short getIndicadorValor() {
		return indicadorValor;
	}

	public void setIndicadorValor(Short indicadorValor) {
		this.indicadorValor = indicadorValor;
	}

	@Column(name = "VALOR_FATO_CONTABIL_ANTERIOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Fato Contabil Anterior")
	public Double getValorFatoContabilAnterior() {
		return valorFatoContabilAnterior;
	}

	public void setValorFatoContabilAnterior(Double valorFatoContabilAnterior) {
		this.valorFatoContabilAnterior = valorFatoContabilAnterior;
	}

	@Column(name = "INDICADOR_VALOR_ANTERIOR")
	@DinamycReportMethods(name = "Indicador Valor Anterior")
	public Short getIndicadorValorAnterior() {
		return indicadorValorAnterior;
	}

	public void setIndicadorValorAnterior(Short indicadorValorAnterior) {
		this.indicadorValorAnterior = indicadorValorAnterior;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// A null or foreign-typed argument returns false here, before the cast below.
		if (!(other instanceof SpedContabilFatoContabil)) {
			return false;
		}
		SpedContabilFatoContabil castOther = (SpedContabilFatoContabil) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// With both identifiers present, equality is plain Long equality, so two instances loaded
		// separately for one row are equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash of the identifier alone: 629 when unsaved, 629 + 7 = 636 for identifier 7, so it
		// shifts when persisting assigns an identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints "null" before the row is saved, otherwise the identifier digits.
		return String.valueOf(getIdentificador());
	}
}
