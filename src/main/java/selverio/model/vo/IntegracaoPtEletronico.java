/*
 * Maps a saved electronic time-clock integration run for one Empresa over a date range, linked to
 * a PerfilIntegracaoPonto and stored in integracao_cartao_ponto. It owns its ItemIntegPtEletronico
 * rows: each item points back through its integracao property, and persist, merge, delete and
 * orphan removal cascade from this entity to the items. Hibernate uses getter-based access, the
 * sequence-generated identificador drives equality and hashing, and the version timestamp guards
 * concurrent updates.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "integracao_cartao_ponto")
@QueryClassFinder(name = "Integração Ponto Eletronico")
@DinamycReportClass(name = "Integração Ponto Eletronico")
public class IntegracaoPtEletronico implements Serializable{

	/**
	 * Filled from GEN_INTEGRACAO_PONTO on persist; the column is non-null and unique.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Empty by default, so items can be added before the first save.
	 */
	private List<ItemIntegPtEletronico> itens = new ArrayList<ItemIntegPtEletronico>();
	private PerfilIntegracaoPonto perfilPonto;
	private Date dataInicial;
	private Date dataFinal;
	
	@Id
	@Column(name = "ID_INTEGRACAO_PONTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_PONTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name="data_cadastro")	
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Hibernate sets this timestamp on each update and rejects updates that carry an outdated
	 * value.
	 */
	@Version
	@Column(name = "data_Atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = " Empresa ")
	@ForeignKey(name="FK_INTEGRACAO_CARTAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The item side owns the foreign key (mappedBy="integracao"), so each item's integracao must
	 * point to this run, or the link is never written. Adding an item to this list alone is not
	 * enough. Saves and deletes cascade to the items, and DELETE_ORPHAN deletes any item taken out
	 * of the list. FetchMode.SELECT loads the items with a separate query on first access.
	 */
	@OneToMany(mappedBy="integracao", fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens da integração")
	public List<ItemIntegPtEletronico> getItens() {
		return itens;
	}
	/**
	 * Hibernate tracks the collection instance it loaded for orphan removal, so on a managed run,
	 * change the returned list in place rather than passing a new one here.
	 */
	public void setItens(List<ItemIntegPtEletronico> itens) {
		this.itens = itens;
	}

	/**
	 * No null check comes before the comparison. EqualsBuilder treats two nulls as equal, so two
	 * unsaved runs, both without an id, compare equal here.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof IntegracaoPtEletronico)) {
			return false;
		}
		IntegracaoPtEletronico castOther = (IntegracaoPtEletronico) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash uses only the id, so every unsaved run gets the same hash, and the hash changes
	 * once the id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * The profile is a lazy proxy, so reading its fields needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY,targetEntity=PerfilIntegracaoPonto.class)	
	@JoinColumn(name="id_perfil_ponto")
	@DinamycReportMethods(name = "Perfil Ponto")
	@ForeignKey(name="FK_INTEGRACAO_CARTAO_PONTO_PERF")
	public PerfilIntegracaoPonto getPerfilPonto() {
		return perfilPonto;
	}
	public void setPerfilPonto(PerfilIntegracaoPonto perfilPonto) {
		this.perfilPonto = perfilPonto;
	}
	
	/**
	 * A SQL DATE column, so any time of day is not kept; the same applies to dataFinal.
	 */
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@Temporal(TemporalType.DATE)
	public Date getDataInicial(){
		return dataInicial;
	}
	
	public void setDataInicial(Date dataInicial){
		this.dataInicial = dataInicial;
	}

	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@Temporal(TemporalType.DATE)
	public Date getDataFinal(){
		return dataFinal;
	}
	
	public void setDataFinal(Date dataFinal){
		this.dataFinal = dataFinal;
	}

	
}
