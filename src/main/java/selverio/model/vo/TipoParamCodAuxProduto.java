/*
 * Maps TIPO_PARAM_COD_AUX_PROD, an entry under a ParamCodAuxProduto that holds a fixed flag, a
 * mask, a fixed-variable text, an index, a TipoVariavelCodAuxProduto and a
 * TipoCaracteristicaProduto. The key comes from GEN_TIPO_PARAM_COD_AUX_PROD on persist. Because
 * every annotation is on a getter, the provider uses property access, so where a field is declared
 * in the class has no effect on the mapping. Equality and hashing follow the identifier.
 */
package selverio.model.vo;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "TIPO_PARAM_COD_AUX_PROD")
@DinamycReportClass(name = "Tipo Parametrizacao Codigo Auxiliar Produto")
public class TipoParamCodAuxProduto implements Serializable {

	private Long identificador;
	private ParamCodAuxProduto paramCodAuxProduto;
	/**
	 * The defaults make a new entry non-fixed, with an empty mask, empty fixed text and index 0,
	 * so these columns get values rather than null unless a caller clears them.
	 */
	private Short fixo = (short) 0;
	private String mascara = "";
	private TipoVariavelCodAuxProduto tipoVariavelCodAuxProduto;
	private String variavelFixa = "";
	private Short indice = (short) 0;

	@Id
	@Column(name = "ID_TIPO_PARAM_COD_AUX_PROD")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_PARAM_COD_AUX_PROD")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This link is lazy, so the parent ParamCodAuxProduto stays a proxy until touched and needs an
	 * open session to be read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParamCodAuxProduto.class)
	@JoinColumn(name = "ID_PARAM_COD_AUX_PROD")
	@ForeignKey(name = "FK_TIPO_PARAM_COD_AUX_PR_PARAM")
	public ParamCodAuxProduto getParamCodAuxProduto() {
		return paramCodAuxProduto;
	}

	public void setParamCodAuxProduto(ParamCodAuxProduto paramCodAuxProduto) {
		this.paramCodAuxProduto = paramCodAuxProduto;
	}

	/**
	 * The report label reads 1 as yes and 0 as no.
	 */
	@Column(name = "FIXO")
	@DinamycReportMethods(name = "Fixo(1-Sim 0-Nao)")
	public Short getFixo() {
		return fixo;
	}

	public void setFixo(Short fixo) {
		this.fixo = fixo;
	}

	/**
	 * Column length 20 applies both here and to variavelFixa, so longer values fall outside what
	 * the schema allows.
	 */
	@Column(name = "MASCARA", length = 20)
	@DinamycReportMethods(name = "Mascara")
	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}

	@Column(name = "VARIAVEL_FIXA", length = 20)
	@DinamycReportMethods(name = "Variavel Fixa")
	public String getVariavelFixa() {
		return variavelFixa;
	}

	public void setVariavelFixa(String variavelFixa) {
		this.variavelFixa = variavelFixa;
	}

	public String toString() {
		// Shows the identifier, or Object's default text while the identifier is still null before
		// persist.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	public boolean equals(Object other) {
		if (!(other instanceof TipoParamCodAuxProduto)) {
			return false;
		}
		// Identifiers decide only when both are present; otherwise reference identity decides, so
		// two new entries with equal fields are still unequal.
		if (this.getIdentificador() != null && ((TipoParamCodAuxProduto) other).getIdentificador() != null) {
			TipoParamCodAuxProduto castOther = (TipoParamCodAuxProduto) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one loads this eagerly, unlike the
	 * two lazy links in this class.
	 */
	@ManyToOne(targetEntity = TipoVariavelCodAuxProduto.class)
	@JoinColumn(name = "ID_TIPO_VARIAVEL_COD_AUX_PROD")
	@ForeignKey(name = "FK_TIPO_PARAM_COD_AUX_PR_TV")
	public TipoVariavelCodAuxProduto getTipoVariavelCodAuxProduto() {
		return tipoVariavelCodAuxProduto;
	}

	public void setTipoVariavelCodAuxProduto(TipoVariavelCodAuxProduto tipoVariavelCodAuxProduto) {
		this.tipoVariavelCodAuxProduto = tipoVariavelCodAuxProduto;
	}

	@Column(name = "INDICE")
	@DinamycReportMethods(name = "Indice")
	public Short getIndice() {
		return indice;
	}

	public void setIndice(Short indice) {
		this.indice = indice;
	}

	/**
	 * Declared here rather than with the other fields; property access makes the placement
	 * irrelevant to the mapping.
	 */
	private TipoCaracteristicaProduto tipoCaracteristicaProduto;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_CARACTERISTICA_PRODUTO")
	@ForeignKey(name = "FK_TIP_PAR_COD_AUX_PRO_TIP_CAR_")
	@DinamycReportMethods(name = "Tipo Caracteristica Produto")
	public TipoCaracteristicaProduto getTipoCaracteristicaProduto() {
		return tipoCaracteristicaProduto;
	}

	public void setTipoCaracteristicaProduto(TipoCaracteristicaProduto tipoCaracteristicaProduto) {
		this.tipoCaracteristicaProduto = tipoCaracteristicaProduto;
	}
}
