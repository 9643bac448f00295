/*
 * Maps one row of classe_enquadramento_ipi, a reference record pairing a code of up to three
 * characters with a CST group and a description. There is no generator on identificador, so the
 * caller must assign it before the row is saved. toString joins code, group and description for
 * display. Equality and hashing rest on identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name="classe_enquadramento_ipi")
@DinamycReportClass(name = "Classe/Codigo Enquadramento IPI")
public class ClasseEnquadramentoIPI implements Serializable {
	
	private Long identificador;
	private String descricao;
	private String codigo;
	private String grupoCst;
	
	@Id
	@Column(name="ID_classe_enquadramento_ipi", nullable=false)
	@DinamycReportMethods(name="Identificador")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@DinamycReportMethods(name="Descrição")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "descricao", name = "Descricao") })
	@Column(name="DESCRICAO", length=1000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@DinamycReportMethods(name="Código")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "codigo", name = "Codigo") })
	@Column(name="CODIGO", length=3)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * Prints as "codigo - grupoCst - descricao", and null fields show as the text null. For
	 * example, code 101, group A and description X give "101 - A - X".
	 */
	public String toString() {
		return this.getCodigo() + " - " + this.getGrupoCst() +  " - " + this.getDescricao();
	}
	
	public boolean equals(Object other) {
		if (!(other instanceof ClasseEnquadramentoIPI)) {
			return false;
		}
		ClasseEnquadramentoIPI castOther = (ClasseEnquadramentoIPI) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Holds up to 20 characters and is searchable through QueryFieldsFinder like the other
	 * columns.
	 */
	@Column(name="grupo_cst", length=20)	
	@QueryFieldsFinder(fields= {	@QueryFieldFinder(field = "grupoCst", name = "Grupo CST") })	
	public String getGrupoCst() {
		return grupoCst;
	}

	public void setGrupoCst(String grupoCst) {
		this.grupoCst = grupoCst;
	}
}
