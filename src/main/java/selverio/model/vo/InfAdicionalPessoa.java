/*
 * Maps the INF_ADICIONAL_PESSOA table as a Hibernate entity holding extra data for one Pessoa,
 * with InfAdicionalPesInf and InfAdicionalPesImg children that are saved, updated and deleted
 * together with it. The mapping annotations sit on the getters, so Hibernate reads and writes
 * state through these accessors rather than the fields. A timestamp version guards concurrent
 * edits. Equality follows the sequence-assigned identifier once both objects have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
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
 * The unique constraint on ID_PESSOA allows at most one row per Pessoa, so saving a second
 * instance for the same Pessoa fails in the database.
 */
@Entity
@Table(name = "INF_ADICIONAL_PESSOA", uniqueConstraints = @UniqueConstraint(name = "UNQ1_INF_ADICIONAL_PESSOA", columnNames = "ID_PESSOA"))
@QueryClassFinder(name = "Informações Adicionais Pessoa")
@DinamycReportClass(name = "Informações Adicionais Pessoa")
public class InfAdicionalPessoa implements java.io.Serializable{
	
	private Long identificador;
	private Timestamp dataAtualizacao;
	private Pessoa pessoa;
	private List<InfAdicionalPesInf> infAdicionalPesInf = new ArrayList<InfAdicionalPesInf>();
	private List<InfAdicionalPesImg> infAdicionalPesImg = new ArrayList<InfAdicionalPesImg>();
	private Date dataCadastro;
	
	@Id
	@Column(name = "ID_INF_ADICIONAL_PESSOA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INF_ADICIONAL_PESSOA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Hibernate stamps this on each update and checks it in the UPDATE's WHERE clause, so a copy
	 * loaded before another change fails with an optimistic lock error instead of overwriting it;
	 * leave setting it to Hibernate.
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
	 * Loaded lazily, so reading it on a detached instance outside an open session can throw
	 * LazyInitializationException; the finder paths reach through this join into Pessoa's fields.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
			@QueryFieldFinder(field = "pessoa.nome", name = "Nome do Cliente", length=60),
			@QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia do Cliente", length=60),
			@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18)
	})
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name="FK_INF_ADICIONAL_PESSOA_PES")
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	/**
	 * Each child's infAdicionalPessoa property owns the link, so a child added here must also
	 * point back to this object or it is saved unlinked, and a child removed from the list is
	 * deleted; mutate the loaded list instead of replacing it.
	 */
	@OneToMany(mappedBy = "infAdicionalPessoa",fetch = FetchType.LAZY, cascade = CascadeType.ALL)	
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Informação Adicionais Pessoa Inf.")	
	public List<InfAdicionalPesInf> getInfAdicionalPesInf() {
		return infAdicionalPesInf;
	}
	public void setInfAdicionalPesInf(List<InfAdicionalPesInf> infAdicionalPesInf) {
		this.infAdicionalPesInf = infAdicionalPesInf;
	}
	
	@OneToMany(mappedBy = "infAdicionalPessoa",fetch = FetchType.LAZY, cascade = CascadeType.ALL)	
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Informação Adicionais Pessoa Imagem")	
	public List<InfAdicionalPesImg> getInfAdicionalPesImg() {
		return infAdicionalPesImg;
	}
	public void setInfAdicionalPesImg(List<InfAdicionalPesImg> infAdicionalPesImg) {
		this.infAdicionalPesImg = infAdicionalPesImg;
	}
	
	/**
	 * Identifiers are compared only when both are set; if either is unsaved, only the same object
	 * is equal, and the getters let a lazy proxy answer with its identifier.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof InfAdicionalPessoa))
			return false;
		InfAdicionalPessoa castOther = (InfAdicionalPessoa) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null)
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}
	/**
	 * HashCodeBuilder starts at 17 with multiplier 37: a null identifier gives 629 and identifier
	 * 5 gives 634, so the hash changes once the identifier is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is dropped on
	 * save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
}
