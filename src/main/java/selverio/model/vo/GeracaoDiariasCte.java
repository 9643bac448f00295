/*
 * Holds one CT-e daily generation setup as a JPA entity in table geracao_diarias_cte: the company,
 * a date range, an emission date, a list of TipoOperacao and a list of ClienteTomDiariasCte. The
 * operation types are linked through join table ger_diarias_cte_tp_ope, which this side writes.
 * Each client row carries its own link back through its geracaoDiariasCte property and is saved,
 * updated and deleted along with this record. Both collections start as empty lists, and equals
 * and hashCode depend only on the identifier.
 */
package selverio.model.vo;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "geracao_diarias_cte")
@DinamycReportClass(name = "Geracao Diarias Cte")
public class GeracaoDiariasCte implements Serializable{

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Date dataInicial;
	private Date dataFinal;
	private Date dataEmissaoCte;
	/**
	 * Starts empty rather than null, so callers can add to it on a new instance without calling
	 * the setter first.
	 */
	private List<TipoOperacao> tipoOperacao = new ArrayList<TipoOperacao>();
	private List<ClienteTomDiariasCte> clienteTomDiariasCte = new ArrayList<ClienteTomDiariasCte>();
	
	
	public GeracaoDiariasCte() {
		super();
	}
	
	
	/**
	 * Assigned on persist from sequence GEN_geracao_diarias_cte through the generator named
	 * sequence; before that it is null, which makes all unsaved instances equal under equals.
	 */
	@Id
	@Column(name = "ID_geracao_diarias_cte")
	@GeneratedValue(generator = "sequence",strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_geracao_diarias_cte")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro")})
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	

	/**
	 * No fetch type is given, so the JPA default for ManyToOne applies and the Empresa loads
	 * eagerly together with this record.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_GERACAO_DIARIAS_CTE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Version stamp for optimistic locking: the provider updates it on each write and rejects an
	 * update whose stamp no longer matches the row.
	 */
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
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataInicial", name = "Data Inicial")})
	public Date getDataInicial() {
		return dataInicial;
	}
	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
	

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@DinamycReportMethods(name = "Data Final")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataFinal", name = "Data Final")})
	public Date getDataFinal() {
		return dataFinal;
	}
	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}
	
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao_cte")
	@DinamycReportMethods(name = "Data Emissao Cte")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataEmissaoCte", name = "Data para Emissao Cte")})
	public Date getDataEmissaoCte() {
		return dataEmissaoCte;
	}
	
	public void setDataEmissaoCte(Date dataEmissaoCte) {
		this.dataEmissaoCte = dataEmissaoCte;
	}
	
	
	
	
	/**
	 * No cascade here, so each TipoOperacao must already be saved before this record is flushed;
	 * the list's contents are written as join-table rows keyed by id_geracao_diarias_cte and
	 * id_tipo_operacao.
	 */
	@ManyToMany
	@JoinTable(name = "ger_diarias_cte_tp_ope", inverseJoinColumns = @JoinColumn(name = "id_tipo_operacao"),joinColumns = @JoinColumn(name = "id_geracao_diarias_cte") )
	@DinamycReportMethods(name = "Tipo de operacao Cte")
	@ForeignKey(name = "FK_ger_d_cte_tp_ope_ger_diarias",inverseName = "FK_ger_d_cte_tp_ope_tp_oper")
	public List<TipoOperacao> getTipoOperacao() {
		return tipoOperacao;
	}
	public void setTipoOperacao(List<TipoOperacao> tipoOperacao_Cte) {
		this.tipoOperacao = tipoOperacao_Cte;
	}

	/**
	 * mappedBy makes the child's geracaoDiariasCte reference own the foreign key, so a client
	 * added here without setting that reference is not linked; DELETE_ORPHAN deletes a client row
	 * once it is removed from this list.
	 */
	@OneToMany(mappedBy = "geracaoDiariasCte")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Clientes")
	public List<ClienteTomDiariasCte> getClienteTomDiariasCte() {
		return clienteTomDiariasCte;
	}
	/**
	 * With orphan removal on, edit the loaded list in place; replacing it with a new list on a
	 * managed instance makes the provider reject the flush.
	 */
	public void setClienteTomDiariasCte(List<ClienteTomDiariasCte> itemGeracaoDiariasCte) {
		this.clienteTomDiariasCte = itemGeracaoDiariasCte;
	}

	/**
	 * Same identifier-only rule as GeracaoDapi, so two unsaved instances with null ids compare
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof GeracaoDiariasCte)) {
			return false;
		}
		GeracaoDiariasCte castOther = (GeracaoDiariasCte) other;
		return new EqualsBuilder().append(this.getIdentificador(),castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
