/*
 * Maps one billing run in APURACAO_LOCACAO: the empresa it belongs to, its reference dates, and
 * the ApuracaoLocacaoContrato rows it owns. Each child row links back through its own
 * apuracaoLocacao property and ID_APURACAO_LOCACAO column, which is the side Hibernate writes. So
 * a contract row added to the list must also have that property set to this object. Saves, merges
 * and deletes flow down to the children through the cascade, and DATA_ATUALIZACAO serves as the
 * optimistic lock. A null periodo marks the run as individual and a set one as monthly, as
 * toString shows.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_LOCACAO")
@QueryClassFinder(name = "Apuracao Locacao")
@DinamycReportClass(name = "Apuracao Locacao")
public class ApuracaoLocacao implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date periodo;
	private Date dataApuracao;
	private Date dataEmissao;
	private Timestamp dataFechamento;
	private List<ApuracaoLocacaoContrato> apuracaoLocacaoContrato = new ArrayList<ApuracaoLocacaoContrato>();
	private Date dataVencimento;

	public ApuracaoLocacao() {
	}

	@Id
	@Column(name = "ID_APURACAO_LOCACAO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_LOCACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The DATE temporal type keeps only the calendar day; any time part of the Date is lost when
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate treats this timestamp as the row version. It writes the current time on insert and
	 * on each update, and it adds the value to the update's where clause. Saving a copy loaded
	 * before someone else's change therefore fails with a stale-state error instead of overwriting
	 * it, so application code should not set it.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Required: the join column is not null, so an empresa must be set before the first flush.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Nome Empresa"),
			@QueryFieldFinder(field = "empresa.pessoa.complemento.cnpj", name = "CNPJ Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_AP_LOCACAO_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "PERIODO")
	@DinamycReportMethods(name = "Período")
	@Temporal(TemporalType.DATE)
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	@Column(name = "DATA_APURACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataApuracao", name = "Data Apuração") })
	@DinamycReportMethods(name = "Data Apuracao")
	@Temporal(TemporalType.DATE)
	public Date getDataApuracao() {
		return dataApuracao;
	}

	public void setDataApuracao(Date dataApuracao) {
		this.dataApuracao = dataApuracao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_EMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data Emissão") })
	@DinamycReportMethods(name = "Data de emissão")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * Unlike the DATE columns, this Timestamp keeps the time of day.
	 */
	@Column(name = "DATA_FECHAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFechamento", name = "Data Fechamento") })
	@DinamycReportMethods(name = "Data Fechamento")
	public Timestamp getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Timestamp dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	/**
	 * With delete-orphan, a contract row removed from this list is deleted at flush, and deleting
	 * the run deletes all its rows. Hibernate tracks the list instance it loaded, so add and
	 * remove rows in that list in place rather than passing a new list to the setter.
	 */
	@OneToMany(mappedBy = "apuracaoLocacao", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@DinamycReportMethods(name = "Apuracao Locacao Contrato")
	public List<ApuracaoLocacaoContrato> getApuracaoLocacaoContrato() {
		return apuracaoLocacaoContrato;
	}

	public void setApuracaoLocacaoContrato(List<ApuracaoLocacaoContrato> apuracaoLocacaoContrato) {
		this.apuracaoLocacaoContrato = apuracaoLocacaoContrato;
	}

	/**
	 * Example: periodo null and id 12 gives "Apuração Individual Id. 12"; an unsaved run prints
	 * "Id. null".
	 */
	public String toString() {
		return "Apuração " + (periodo == null ? "Individual" : "Mensal") + " Id. " + identificador;
	}

	/**
	 * Compares ids alone. EqualsBuilder treats two null ids as equal, so any two unsaved runs
	 * compare equal, while a saved run never equals an unsaved one.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoLocacao)) {
			return false;
		} else {
			ApuracaoLocacao castOther = (ApuracaoLocacao) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
	}

	/**
	 * The hash changes once the sequence assigns the id, so keep a new run out of hash-based
	 * collections across its first save.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_VENCIMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento") })
	@DinamycReportMethods(name = "Data de Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
}
