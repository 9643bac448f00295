/*
 * Maps one row of PARAM_COD_AUX_PROD_ESPECIE, which pairs an Especie with a short content string
 * under a parent ParamCodAuxProduto. The parent's especies list is mapped by the reference held
 * here, so this side must be set for the link to be stored. Equality works as in the parent: by id
 * when both sides have one, otherwise by identity.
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
@Table(name = "PARAM_COD_AUX_PROD_ESPECIE")
@DinamycReportClass(name = "Especie Parametrizacao Codigo Auxiliar Produto")
public class ParamCodAuxProdutoEspecie implements Serializable {

	/**
	 * Null until the GEN_PARAM_COD_AUX_PROD_ESPECIE sequence fills it on persist.
	 */
	private Long identificador;
	private Especie especie;
	private String conteudo;
	private ParamCodAuxProduto paramCodAuxProduto;

	@Id
	@Column(name = "ID_PARAM_COD_AUX_PROD_ESPECIE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_COD_AUX_PROD_ESPECIE")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Loaded lazily, so reading the Especie's fields needs an open session or a proxy that is
	 * already initialized.
	 */
	@ManyToOne(targetEntity = Especie.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESPECIE")
	@DinamycReportMethods(name = "Especie")
	@ForeignKey(name = "FK_PARAM_COD_AUX_PROD_ESP_ESP")
	public Especie getEspecie() {
		return especie;
	}

	public void setEspecie(Especie especie) {
		this.especie = especie;
	}

	/**
	 * The CONTEUDO column holds at most 20 characters.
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
	 * This reference writes ID_PARAM_COD_AUX_PROD. The parent's especies list only reads that
	 * column, so adding this row to the list alone leaves the column unset.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParamCodAuxProduto.class)
	@JoinColumn(name = "ID_PARAM_COD_AUX_PROD")
	@ForeignKey(name = "FK_PARAM_COD_AUX_PROD_ESP_PARAM")
	public ParamCodAuxProduto getParamCodAuxProduto() {
		return paramCodAuxProduto;
	}

	public void setParamCodAuxProduto(ParamCodAuxProduto paramCodAuxProduto) {
		this.paramCodAuxProduto = paramCodAuxProduto;
	}

	@Override
	public String toString() {
		// Shows the id once it is assigned, and Object.toString's class name and hash before that.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamCodAuxProdutoEspecie)) {
			return false;
		}
		// If either instance is unsaved, the comparison falls back to identity.
		if (this.getIdentificador() == null || ((ParamCodAuxProdutoEspecie) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ParamCodAuxProdutoEspecie castOther = (ParamCodAuxProdutoEspecie) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the id alone, so two saved rows with the same id hash alike.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
