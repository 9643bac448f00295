/*
 * Persists a bank check in the CHEQUE table, with JPA reading each column through its getter. A
 * check belongs to a company and, through ID_CONTA_VALOR, to an account. The unique constraint
 * lets a check number repeat only across different accounts. The check owns its compensation
 * record, which is saved and deleted with it, while its BaixaTitulo entries hold the foreign key
 * back to it. A timestamp version column guards against concurrent updates, and equality and
 * hashing use only the identifier.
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
import javax.persistence.OneToOne;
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

@Entity
@Table(name = "CHEQUE", 
	   uniqueConstraints = { @UniqueConstraint(name="UNQ1_CHEQUE", columnNames = { "NUMERO", "ID_CONTA_VALOR" }) })
@QueryClassFinder(name = "Cheque")
@DinamycReportClass(name = "Cheque")
public class Cheque implements Serializable{
	
	private Long identificador;
	private Integer numero;
	private Date dataEmissao;
	private String favorecido;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	// valor starts at 0.0, so a new check carries a zero amount rather than null.
	private Double valor = 0.0;
	private List<BaixaTitulo> baixaTitulo;
	private ContaValores conta;
	private Date dataValidade;
	private CompensacaoCheque compensacaoCheque;
	
	// numero starts at 0 and baixaTitulo starts as an empty list, so code can read the number or
	// add to the list before any setter runs.
	public Cheque() {
		this.numero = 0;
		this.baixaTitulo = new ArrayList<BaixaTitulo>();
	}
	
	// The identifier comes from the GEN_CHEQUE sequence and stays null until the check is
	// persisted.
	@Id
	@Column(name = "ID_CHEQUE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CHEQUE")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}
	
	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "NUMERO", nullable = true)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "numero", name = "Nr. do cheque") })
	@DinamycReportMethods(name = "Num. Cheque")
	public Integer getNumero() {
		return this.numero;
	}
	
	public void setNumero(Integer numero) {
		this.numero = numero;
	}
	
	// TemporalType.DATE stores only the calendar date and drops any time part. The column is not
	// nullable, so an insert without dataEmissao is rejected.
	@Column(name = "DATA_EMISSAO", nullable = false)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Emissão")
	public Date getDataEmissao() {
		return dataEmissao;
	}
	
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	@Column(name = "FAVORECIDO", length = 60)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "favorecido", name = "Favorecido", length = 40, size = 30) })
	@DinamycReportMethods(name = "Favorecido")
	public String getFavorecido() {
		return favorecido;
	}
	
	public void setFavorecido(String favorecido) {
		this.favorecido = favorecido;
	}
	
	// The company is loaded lazily, and the non-null EMPRESA join column makes it required.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_cheque_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	// As the @Version property, this timestamp is set by the persistence provider on each update
	// and checked on the next one. Saving a stale copy therefore raises an optimistic-lock error
	// instead of overwriting newer data.
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	// Because of mappedBy, BaixaTitulo.cheque is the owning side, so adding an entry to this list
	// does not store the link by itself. FetchMode.SELECT loads the list with a separate query on
	// first access.
	@OneToMany(mappedBy = "cheque", fetch=FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name  = "Baixas Título")
	public List<BaixaTitulo> getBaixaTitulo() {
		return baixaTitulo;
	}

	public void setBaixaTitulo(List<BaixaTitulo> baixaTitulo) {
		this.baixaTitulo = baixaTitulo;
	}
	
	@Override
	public String toString() {
		return this.getFavorecido();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof Cheque))
			return false;
		Cheque castOther = (Cheque) other;
		// Only identifiers are compared, and EqualsBuilder treats two nulls as equal. Any two
		// unsaved checks therefore compare equal, and a hash set keeps just one of them.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	@Column(name = "VALOR", nullable = true, scale = 15, precision = 2)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "valor", name = "Valor") })
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	// ID_CONTA_VALOR also forms UNQ1_CHEQUE together with NUMERO, so moving a check to an account
	// that already has its number breaks that constraint. The query paths reach the agency name
	// through conta.agenciaValor.pessoa.nome.
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = ContaValores.class)
	@JoinColumn(name="ID_CONTA_VALOR")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "conta.nrConta", name = "Nr Conta"),
		@QueryFieldFinder(field = "conta.nrCliente", name = "Nr Cliente"),
		@QueryFieldFinder(field = "conta.agenciaValor.pessoa.nome",name="Nome da Agencia")
	
	})
	@DinamycReportMethods(name = "Conta")
	@ForeignKey(name="FK_cheque_conta_valores")
	public ContaValores getConta() {
		return conta;
	}

	public void setConta(ContaValores conta) {
		this.conta = conta;
	}
	
	@Column(name = "DATA_VALIDADE")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "dataValidade", name = "Data de Validade") })
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Validade")
	public Date getDataValidade() {
		return dataValidade;
	}

	public void setDataValidade(Date dataValidade) {
		this.dataValidade = dataValidade;
	}

	
	// Cascade ALL with DELETE_ORPHAN saves and deletes the compensation with the check, and
	// setting this property to null deletes the orphaned row. CompensacaoCheque.cheque remains the
	// side that stores the link.
	@OneToOne(mappedBy = "cheque", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "compensacaoCheque.dataCompensacao", name = "Data de Compensação")})
	@DinamycReportMethods(name = "Compensacao Cheque")
	public CompensacaoCheque getCompensacaoCheque() {
		return compensacaoCheque;
	}

	public void setCompensacaoCheque(CompensacaoCheque compensacaoCheque) {
		this.compensacaoCheque = compensacaoCheque;
	}

}
