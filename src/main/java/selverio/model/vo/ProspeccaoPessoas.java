/*
 * Maps one prospection record to the prospeccao_pessoas table as a JPA/Hibernate entity. It links
 * a company, a prospected person, a representative and a commercial phase, and holds notes and two
 * day-only dates. It owns two child lists, ProspPessoasModFichaTec rows and ProspeccaoPessoasEvt
 * events, and saving or deleting the record cascades to both. Saving may also persist or merge the
 * referenced person, while the other references must already exist. Once an identifier is
 * assigned, equality goes by that identifier.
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

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

/**
 * The mapping annotations sit on the getters, so Hibernate uses property access and reads and
 * writes state through these getters and setters rather than the fields directly.
 */
@Entity
@Table(name = "prospeccao_pessoas")
@QueryClassFinder(name = "Prospeccao Pessoas")
@DinamycReportClass(name = "Prospeccao Pessoas")
public class ProspeccaoPessoas implements Serializable {

	/**
	 * Stays null until Hibernate inserts the row and fills it from the GEN_prospeccao_pessoas
	 * sequence; equals below falls back to object identity while it is null.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Pessoa pessoa;
	private String observacao;
	private Representante representante;
	/**
	 * The three lists start empty, so callers can add to a new instance without a null check; on
	 * load Hibernate replaces them through the setters.
	 */
	private List<Pessoa> indicantes = new ArrayList<Pessoa>();
	private List<ProspPessoasModFichaTec> prospPessoasModFichaTec = new ArrayList<ProspPessoasModFichaTec>();
	private List<ProspeccaoPessoasEvt> eventosProspeccao = new ArrayList<ProspeccaoPessoasEvt>();
	private FaseComercial faseComercial;
	private Date dataUltEvento;

	public ProspeccaoPessoas() {
	}

	@Id
	@Column(name = "ID_prospeccao_pessoas")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_prospeccao_pessoas")
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is lost once the
	 * row is written and reloaded.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods (name = "Data de Cadastro")
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * No cascade: the company must already be persistent, and saving or deleting the prospection
	 * never changes it.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods (name = "Empresa")
	@ForeignKey(name = "FK_PROSPECCAO_PESSOAS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Saving or merging the prospection also persists or merges this person, and a refresh reloads
	 * it, but deleting the prospection leaves the person in place; the finder paths reach into the
	 * person, down to pessoa.complemento.cnpj.
	 */
	@ManyToOne(cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods (name = "Pessoa")
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
		@QueryFieldFinder(field = "pessoa.nome", name = "Pessoa"),
		@QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ")})
	@ForeignKey(name = "FK_PROSPECCAO_PESSOAS_PESSOA")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Holds at most 500 characters in the column, and is also the text toString returns.
	 */
	@Column(name = "Observacao", length = 500)
	@DinamycReportMethods (name = "Observacao")
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "observacao", name = "Observacao")})
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Owning side of a many-to-many stored in prospeccao_pessoas_pessoas, one row per prospection
	 * and person pair; with no cascade, each listed person must already be saved, and editing the
	 * list only rewrites join rows.
	 */
	@ManyToMany
	@JoinTable(name = "prospeccao_pessoas_pessoas", joinColumns = { @JoinColumn(name = "id_prospeccao_pessoas") }, inverseJoinColumns = { @JoinColumn(name = "id_pessoas") })
	@DinamycReportMethods (name = "Indicantes")
	@ForeignKey(name = "FK_prosp_pes_pessoas_PROSP", inverseName = "FK_prosp_pes_pessoas_PES")
	public List<Pessoa> getIndicantes() {
		return indicantes;
	}

	public void setIndicantes(List<Pessoa> indicantes) {
		this.indicantes = indicantes;
	}

	/**
	 * The child's prospeccaoPessoas property owns the foreign key, so a child added here is linked
	 * only if that property is also set; cascade ALL saves and deletes children with the parent,
	 * and DELETE_ORPHAN deletes a child removed from this list.
	 */
	@OneToMany(mappedBy = "prospeccaoPessoas")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods (name = "Indicantes")
	public List<ProspPessoasModFichaTec> getProspPessoasModFichaTec() {
		return prospPessoasModFichaTec;
	}

	public void setProspPessoasModFichaTec(List<ProspPessoasModFichaTec> prospPessoasModFichaTec) {
		this.prospPessoasModFichaTec = prospPessoasModFichaTec;
	}

	@Override
	public boolean equals(Object other) {

		// instanceof is false for null, so equals(null) returns false.
		if (!(other instanceof ProspeccaoPessoas)) {
			return false;
		}

		ProspeccaoPessoas castOther = (ProspeccaoPessoas) other;

		// With both identifiers present, equality is by value, e.g. two instances loaded
		// separately with identifier 7 are equal; if either is null it falls back to Object
		// identity, so an unsaved instance equals only itself.
		if (getIdentificador() != null && castOther.getIdentificador() != null)
			return new org.apache.commons.lang3.builder.EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		else
			return super.equals(other);
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so the value changes when Hibernate assigns one; a null
		// identifier hashes to one fixed constant.
		return new org.apache.commons.lang3.builder.HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods (name = "Data atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Referenced like the company, without cascade, so the representative must already be saved.
	 */
	@ManyToOne
	@JoinColumn(name = "id_representante")
	@DinamycReportMethods (name = "Representante")
	@ForeignKey(name = "FK_PROSPECCAO_PESSOAS_REPRESENT")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	/**
	 * Same ownership and cascade rules as the other child list, with
	 * ProspeccaoPessoasEvt.prospeccaoPessoas as the side that writes the foreign key.
	 */
	@OneToMany(mappedBy = "prospeccaoPessoas")
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods (name = "Itens")
	public List<ProspeccaoPessoasEvt> getEventosProspeccao() {
		return eventosProspeccao;
	}

	public void setEventosProspeccao(List<ProspeccaoPessoasEvt> eventosProspeccao) {
		this.eventosProspeccao = eventosProspeccao;
	}
	
	/**
	 * The finder exposes the phase through the path faseComercial.descricao rather than through
	 * the entity itself.
	 */
	@ManyToOne
	@JoinColumn(name = "id_fase_comercial")
	@DinamycReportMethods (name = "Fase Comercial")
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "faseComercial.descricao", name = "Fase Comercial")})
	@ForeignKey(name = "FK_PROSPECCAO_PESSOAS_FA_COM")
	public FaseComercial getFaseComercial() {
		return faseComercial;
	}

	public void setFaseComercial(FaseComercial faseComercial) {
		this.faseComercial = faseComercial;
	}
	
	@Override
	public String toString() {
		// Returns the notes text, which is null when none was set.
		return observacao;
	}
	/**
	 * Stored as a day only, like dataCadastro; nothing here derives it from the events list, so it
	 * holds whatever the caller last set.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_ult_evento")
	@DinamycReportMethods (name = "Data ultimo evento")
	@QueryFieldsFinder(fields = { 
		@QueryFieldFinder(field = "dataUltEvento", name = "Data ultimo evento") })
	public Date getDataUltEvento() {
		return dataUltEvento;
	}

	public void setDataUltEvento(Date dataUltEvento) {
		this.dataUltEvento = dataUltEvento;
	}
}
