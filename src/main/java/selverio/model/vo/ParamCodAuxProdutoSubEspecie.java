/*
 * Maps one row of PARAM_COD_AUX_PROD_SUBESPEC, which ties a SubEspecie and a content string to a
 * parent ParamCodAuxProduto. The parent's subEspecies list is mapped by the reference held here,
 * so the parent is linked in the database only through setParamCodAuxProduto. Identity rules match
 * the especie row: ids decide equality once both are set, and object identity decides it before.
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
@Table(name = "PARAM_COD_AUX_PROD_SUBESPEC")
@DinamycReportClass(name = "SubEspecie Parametrizacao Codigo Auxiliar Produto")
public class ParamCodAuxProdutoSubEspecie implements Serializable {

	private Long identificador;
	/**
	 * The field shares its type's name. The property is still defined by the getSubEspecie and
	 * setSubEspecie accessors, because the mapping sits on the getters.
	 */
	private SubEspecie SubEspecie;
	private String conteudo;
	private ParamCodAuxProduto paramCodAuxProduto;

	@Id
	@Column(name = "ID_PARAM_COD_AUX_PROD_SUBESPEC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_COD_AUX_PROD_SUBESPEC")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fetched lazily through ID_SUB_ESPECIE, so reading it outside an open session can fail unless
	 * the proxy is already loaded.
	 */
	@ManyToOne(targetEntity = SubEspecie.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SUB_ESPECIE")
	@DinamycReportMethods(name = "Sub Especie")
	@ForeignKey(name = "FK_PARAM_COD_AUX_PROD_SUBESP_S")
	public SubEspecie getSubEspecie() {
		return SubEspecie;
	}

	public void setSubEspecie(SubEspecie SubEspecie) {
		this.SubEspecie = SubEspecie;
	}

	/**
	 * At most 20 characters fit in CONTEUDO.
	 */
	@Column(name = "CONTEUDO", length = 20)
	@DinamycReportMethods(name = "Conteudo")
	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	/**
	 * This side owns ID_PARAM_COD_AUX_PROD. Putting this row into the parent's subEspecies list
	 * without calling this setter stores no link.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParamCodAuxProduto.class)
	@JoinColumn(name = "ID_PARAM_COD_AUX_PROD")
	@ForeignKey(name = "FK_PARAM_COD_AUX_PROD_SUBESP_P")
	public ParamCodAuxProduto getParamCodAuxProduto() {
		return paramCodAuxProduto;
	}

	public void setParamCodAuxProduto(ParamCodAuxProduto paramCodAuxProduto) {
		this.paramCodAuxProduto = paramCodAuxProduto;
	}
	
	@Override
	public String toString() {
		// Falls back to Object.toString while the id is still null.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamCodAuxProdutoSubEspecie)) {
			return false;
		}
		// Unsaved instances are compared by reference, so two new rows with equal content are
		// still different.
		if (this.getIdentificador() == null || ((ParamCodAuxProdutoSubEspecie) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ParamCodAuxProdutoSubEspecie castOther = (ParamCodAuxProdutoSubEspecie) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id gives one shared hash for all unsaved rows, which agrees with equals because
		// each of them equals only itself.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
