/*
 * Maps one row of table encer_prod_sob_enc to a JPA entity: a date range, a link to an Empresa, a
 * registration date, a version timestamp and a short flag. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through each getter and setter pair.
 * Identity for equals and hashCode rests only on the generated identifier, which stays null until
 * persist.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import org.hibernate.annotations.ForeignKey;

@Table(name = "encer_prod_sob_enc")
@Entity
@DinamycReportClass(name = "Encer. Produção Sob. Senc.")
public class EncerProducaoSobEnc implements Serializable {

	private Long identificador;
	private Date dataInicial;
	private Date dataFinal;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	/**
	 * Starts at 0 on a new instance, so a row saved without calling the setter stores 0 rather
	 * than null.
	 */
	private Short reprocessarTodosEvt = (short) 0;

	public EncerProducaoSobEnc() {
	}

	/**
	 * Filled from sequence GEN_ID_encer_prod_sob_enc when the entity is persisted and null before
	 * that, which matters for equals and hashCode below.
	 */
	@Id
	@Column(name = "ID_encer_prod_sob_enc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ID_encer_prod_sob_enc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so a time of day set here is dropped on
	 * save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_inicial")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_final")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ENCER_PROD_SOB_ENC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa vo) {
		this.empresa = vo;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The provider uses this timestamp for optimistic locking: it writes a new value on each
	 * update, and an update made from a copy loaded before another change fails instead of
	 * overwriting it.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Compares identifiers only; two unsaved instances both hold a null id, and EqualsBuilder
	 * treats two nulls as equal, so such instances compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof EncerProducaoSobEnc))
			return false;
		EncerProducaoSobEnc castOther = (EncerProducaoSobEnc) other;
		if (castOther == null)
			return false;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37, so a null id gives 629 and id 5 gives
	 * 634; the hash therefore shifts when persist assigns the id.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "reprocessar_todos_evt")
	@DinamycReportMethods(name = "Reprocessar Todos")
	public Short getReprocessarTodosEvt() {
		return reprocessarTodosEvt;
	}

	public void setReprocessarTodosEvt(Short reprocessarTodosEvt) {
		this.reprocessarTodosEvt = reprocessarTodosEvt;
	}

}
