/*
 * Maps one commission entry for a representative to the Lanc_comissao_rep table as a JPA/Hibernate
 * entity. It holds an amount with a debit/credit flag, entry and registration dates, and a
 * free-text note. It also holds many-to-one links to the company, the representative, a commission
 * calculation (ApuracaoComissaoRepresentante) and a bank movement. All mapping annotations sit on
 * the getters, so persistence reads and writes state through the accessor pairs. Identity rests on
 * the sequence-generated identifier, and a timestamp version column guards against concurrent
 * updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
@Table(name = "Lanc_comissao_rep")
@QueryClassFinder(name = "Lancamento Comissao Representante")
@DinamycReportClass(name = "Lancamento Comissao Representante")
public class LancamentoComissaoRepresentante implements Serializable{

	/**
	 * Null until the entity is persisted, when the GEN_lanc_comissao_rep sequence fills it; equals
	 * and hashCode both depend on it.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Representante representante;
	private Date dataLancamento;
	/**
	 * Starts at zero because the Valor column is declared non-nullable, so a new entry can be
	 * inserted without an explicit amount; calling setValor(null) removes that protection.
	 */
	private Double valor = 0d;
	/**
	 * Per the search label on getDebCred, 0 means credit and 1 means debit, so new entries default
	 * to credit.
	 */
	private Short debCred = 0;
	private String observacao;
	private ApuracaoComissaoRepresentante apuracaoComissaoRepresentante;
	/**
	 * Short-valued flag defaulting to 0; nothing in this class ties it to movimentoBancario, which
	 * is set independently through its own setter.
	 */
	private Short gerarMovimentoBancario = 0;
	private MovimentoBancario movimentoBancario;
	
	@Id
	@Column(name = "id_lanc_comissao_rep")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_lanc_comissao_rep")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
			return dataCadastro;
	}

	public void setDataCadastro(Date dtCadastro) {
			this.dataCadastro = dtCadastro;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LANC_COMISSAO_REP_EMPRESA")
	public Empresa getEmpresa() {
			return empresa;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Timestamp version column: Hibernate sets it on each update and compares it when writing, so
	 * an update made from a stale copy fails with an optimistic-lock error instead of overwriting
	 * newer data.
	 */
	@Version
	@Column(name = "data_Atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
			return dataAtualizacao;
	}
	

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
			this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Loaded lazily, so reading the returned Representante's fields outside an open session can
	 * fail; the search fields reach through it to pessoa.nome and pessoa.complemento.cnpj.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_representante")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "representante.identificador", name = "Id. Representante"),
			@QueryFieldFinder(field = "representante.pessoa.nome", name = "Nome Representante"),
			@QueryFieldFinder(field = "representante.pessoa.complemento.cnpj", name = "CNPJ/CPF Representante")})
	@DinamycReportMethods(name = "Representante")
	@ForeignKey(name = "FK_LANC_COMISSAO_REP_REPRES")
	public Representante getRepresentante() {
		return representante;
	}

	public void setRepresentante(Representante representante) {
		this.representante = representante;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "Data_lancamento")
	@DinamycReportMethods(name = "Data Lancamento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataLancamento", name = "Data Lancamento") })
	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}
	
	@Column(name = "Valor", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "valor")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "valor", name = "Valor") })
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
	
	@Column(name = "Observacao", length = 2000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * Links the entry to the commission calculation it belongs to; unlike most associations here,
	 * it declares no search or report label.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_APURACAO_COMISSAO_REP")
	@ForeignKey(name = "FK_LANC_COMISSAO_REP_APUR")
	public ApuracaoComissaoRepresentante getApuracaoComissaoRepresentante() {
		return apuracaoComissaoRepresentante;
	}

	public void setApuracaoComissaoRepresentante(ApuracaoComissaoRepresentante apuracaoComissaoRepresentante) {
		this.apuracaoComissaoRepresentante = apuracaoComissaoRepresentante;
	}

	@Column(name = "deb_cred") 
	@DinamycReportMethods(name = "Debito/Credito")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "debCred", name = "0-Credito / 1-Debito")})
	public Short getDebCred() {
		return debCred;
	}

	public void setDebCred(Short debCred) {
		this.debCred = debCred;
	}

	/**
	 * Shows the representative when one is set, otherwise Object's default text; on a lazy proxy
	 * this call loads the representative.
	 */
	public String toString() {
		return getRepresentante() != null ? getRepresentante().toString() : super.toString();
	}

	/**
	 * Saved entries compare by id. If either side has a null id, the method falls back to Object
	 * identity, so two unsaved entries are equal only when they are the same instance. The
	 * instanceof test also accepts Hibernate proxy subclasses.
	 */
	public boolean equals(final Object other) {
		if (!(other instanceof LancamentoComissaoRepresentante))
			return false;
		if (this.getIdentificador() == null || ((LancamentoComissaoRepresentante) other).getIdentificador() == null)
			return super.equals(other);
		LancamentoComissaoRepresentante castOther = (LancamentoComissaoRepresentante) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the id alone, matching equals. Every unsaved instance gets the same HashCodeBuilder
	 * value for null, and an entry's hash changes once persisting assigns its id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Column(name = "gerar_movimento_bancario")
	@DinamycReportMethods(name = "Gerar Movimento Bancario")
	public Short getGerarMovimentoBancario() {
		return gerarMovimentoBancario;
	}

	public void setGerarMovimentoBancario(Short gerarMovimentoBancario) {
		this.gerarMovimentoBancario = gerarMovimentoBancario;
	}
	
	/**
	 * Hibernate cascades every operation from this entry to its MovimentoBancario, orphan deletion
	 * included. Saving or deleting the entry therefore saves or deletes the linked bank movement
	 * as well.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoBancario.class)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN, CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "id_movimento_bancario")
	@DinamycReportMethods(name = "Movimento Bancario")
	@ForeignKey(name = "FK_LANC_COMISSAO_REP_MOV_BANC")
	public MovimentoBancario getMovimentoBancario() {
		return movimentoBancario;
	}

	public void setMovimentoBancario(MovimentoBancario movimentoBancario) {
		this.movimentoBancario = movimentoBancario;
	}

}
