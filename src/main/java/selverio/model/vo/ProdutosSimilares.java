/*
 * Maps produtos_similares as a JPA entity that groups similar products under a description and a
 * company and owns an ordered list of ProdutosSimilaresItens. Through the Hibernate cascade, the
 * list is saved, updated and deleted together with this group, and each item's position is stored
 * in its indice column. The data_atualizacao version stamp guards against concurrent edits.
 * Equality and hashing use only the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "produtos_similares")
@QueryClassFinder(name = "Produtos Similares")
@DinamycReportClass(name = "Produtos Similares")
public class ProdutosSimilares implements Serializable {

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataCadastro;
	private List<ProdutosSimilaresItens> produtosSimilaresItens;

	public ProdutosSimilares() {
		// Starting with an empty list lets callers add items to a new group before it is
		// persisted, without null-checking the getter.
		produtosSimilaresItens = new ArrayList<ProdutosSimilaresItens>();
	}

	@Id
	@Column(name = "ID_produtos_similares", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRodutos_similares")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "Descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name ="FK_PRODUTOS_SIMILARES_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Because of mappedBy, each item's produtosSimilares reference writes the foreign key, so an
	 * item added here must also point back to this group. DELETE_ORPHAN deletes an item's row when
	 * it is removed from the list, and the list position goes to indice; for example, the third
	 * element stores 2.
	 */
	@OneToMany(mappedBy = "produtosSimilares")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@IndexColumn(name = "indice")
	public List<ProdutosSimilaresItens> getProdutosSimilaresItens() {
		return produtosSimilaresItens;
	}

	/**
	 * Hibernate tracks orphans on the list it loaded, so on a managed group, replacing the list
	 * object instead of editing its contents can make the flush fail.
	 */
	public void setProdutosSimilaresItens(List<ProdutosSimilaresItens> produtosSimilaresItens) {
		this.produtosSimilaresItens = produtosSimilaresItens;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProdutosSimilares))
			return false;
		ProdutosSimilares castOther = (ProdutosSimilares) other;
		// Two unsaved groups both have null identifiers and therefore compare equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the description as stored, which stays null until one is set.
		return this.descricao;
	}
}
