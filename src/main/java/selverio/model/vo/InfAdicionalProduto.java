/*
 * Maps INF_ADICIONAL_PRODUTO, extra data kept for a single Produto, as the root of a tree: its
 * InfAdicionalProdInf groups and InfAdicionalProdImg images are saved, updated and deleted along
 * with it. A timestamp version guards concurrent edits. Equality follows the sequence-assigned
 * identifier once both objects have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_PRODUTO allows at most one of these rows per Produto; saving a
 * second for the same Produto fails in the database.
 */
@Entity
@Table(name = "INF_ADICIONAL_PRODUTO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_INF_ADICIONAL_PRODUTO", columnNames = "ID_PRODUTO"))
@QueryClassFinder(name = "Informações Adicionais Produto")
@DinamycReportClass(name = "Informações Adicionais Produto")
public class InfAdicionalProduto implements Serializable{
	
	private Long identificador;
	private Timestamp dataAtualizacao;
	private Produto produto;
	private List<InfAdicionalProdInf> infAdicionalProdInf = new ArrayList<InfAdicionalProdInf>();
	private List<InfAdicionalProdImg> infAdicionalProdImg = new ArrayList<InfAdicionalProdImg>();
	
	
	@Id
	@Column(name = "ID_INF_ADICIONAL_PRODUTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_ADICIONAL_PRODUTO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	/**
	 * Hibernate sets this on each update and compares it in the UPDATE's WHERE clause, so a stale
	 * copy fails with an optimistic lock error instead of overwriting newer data.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Loaded lazily; the finder entries expose the product's identifier and its name, the name
	 * with a length of 60.
	 */
	@ManyToOne(targetEntity = Produto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "produto.identificador", name = "Identificador Produto"),
			@QueryFieldFinder(field = "produto.nome", name = "Nome do Produto", length = 60)})
	@ForeignKey(name="FK_INF_ADICI_PRODUTO_PROD")
	public Produto getProduto() {
		return produto;
	}
	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	
	/**
	 * Inverse side of InfAdicionalProdInf.infAdicionalProduto: a group is linked only by setting
	 * that property, and removing it from this list deletes it along with its items through their
	 * own cascade.
	 */
	@OneToMany(mappedBy = "infAdicionalProduto",fetch = FetchType.LAZY, cascade = CascadeType.ALL)	
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Informação Adicionais Prod. Inf.")	
	public List<InfAdicionalProdInf> getInfAdicionalProdInf() {
		return infAdicionalProdInf;
	}
	public void setInfAdicionalProdInf(List<InfAdicionalProdInf> infAdicionalProdInf) {
		this.infAdicionalProdInf = infAdicionalProdInf;
	}
	
	/**
	 * Images follow the same ownership and are loaded by a separate select on first access, so
	 * reading them after the session closes throws LazyInitializationException.
	 */
	@OneToMany(mappedBy = "infAdicionalProduto",fetch = FetchType.LAZY, cascade = CascadeType.ALL)	
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Informação Adicionais Prod. Imagem")	
	public List<InfAdicionalProdImg> getInfAdicionalProdImg() {
		return infAdicionalProdImg;
	}
	public void setInfAdicionalProdImg(List<InfAdicionalProdImg> infAdicionalProdImg) {
		this.infAdicionalProdImg = infAdicionalProdImg;
	}
	
	/**
	 * Reads identifiers through getters so a lazy proxy of this class compares by its identifier;
	 * with either identifier null, only the same object is equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof InfAdicionalProduto))
			return false;
		InfAdicionalProduto castOther = (InfAdicionalProduto) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}
	/**
	 * Gives 629 for an unsaved instance and 629 plus the identifier's hash once saved, e.g. 700
	 * for identifier 71, so re-add an instance to hash-based collections after its first save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
