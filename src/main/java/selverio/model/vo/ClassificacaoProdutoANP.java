/*
 * Maps a JPA entity pairing a code with a description, both up to 20 characters. Its key carries
 * no generator, so the caller must set identificador before persisting. equals and hashCode use
 * only that key, and toString joins code and description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
@Table(name="classificacao_produto_anp")
@QueryClassFinder(name="Classificacao Produto ANP")
@DinamycReportClass(name="Classificacao Produto ANP")
public class ClassificacaoProdutoANP implements Serializable {
	
	private Long identificador;
	private String descricao;
	private String codigo;
	
	@Id
	@Column(name = "id_classificacao_produto_anp")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@Column(name = "DESCRICAO", length = 20)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@DinamycReportMethods(name = "Codigo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigo", name = "Codigo") })
	@Column(name = "CODIGO", length = 20)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * An instance compares equal to another one that has the same key, whatever their code or
	 * description.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ClassificacaoProdutoANP))
			return false;
		ClassificacaoProdutoANP castOther = (ClassificacaoProdutoANP) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Key 4 hashes to 17*37+4 = 633.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Code "1" and description "Gas" give "1 - Gas"; a null part appears as the text "null".
	 */
	@Override
	public String toString() {
		return this.getCodigo() + " - " + this.getDescricao();
	}
	
	
}
