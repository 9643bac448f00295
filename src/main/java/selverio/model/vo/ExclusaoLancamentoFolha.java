/*
 * Records a payroll-entry deletion as an entity in exclusao_lancamento_folha, holding the company,
 * user, reason, calculation type, a text describing the opened period and a flag for closed
 * payrolls. A Timestamp version column gives the entity optimistic locking, so concurrent edits of
 * the same row are detected at update time. Equality and hashing use only the sequence-generated
 * identifier, and toString shows the period text.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "exclusao_lancamento_folha")
@QueryClassFinder(name = "Exclusao Lancamento de Folha")
@DinamycReportClass(name = "Exclusao lancamento de Folha")
public class ExclusaoLancamentoFolha implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	/**
	 * The persistence provider manages this as the version value; callers do not.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Usuario usuario;
	private String motivo;
	private TipoCalculoEvento tipoCalculoEvento;
	private String dadosAberturaPeriodo;
	/**
	 * Defaults to 0 and is stored as a number rather than as a boolean column.
	 */
	private Short excluirFolhaFechada = 0;

	public ExclusaoLancamentoFolha() {
		super();
	}

	@Id
	@Column(name = "ID_EXCLUSAO_LANCAMENTO", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EXCLUSAO_LANCAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * DATE column: only the calendar day is kept.
	 */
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
	 * On each update the provider writes a new timestamp and checks that the row still holds the
	 * value this object was loaded with. If another transaction changed the row first, the update
	 * fails with an optimistic lock error instead of overwriting it.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Empresa, usuario and tipoCalculoEvento are all lazy, so their fields need an open session
	 * when first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_EXCLUSAO_LANCAMENTO_FOL_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "usuario")
	@ForeignKey(name = "FK_EXCLUSAO_LANCAMENTO_FOL_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The column holds at most 100 characters. Nothing here checks the length, so what happens to
	 * longer text depends on the database.
	 */
	@Column(name = "motivo", length = 100)
	@DinamycReportMethods(name = "motivo")
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "id_tipo_calculo_evento")
	@DinamycReportMethods(name = "Tipo Calculo Evento")
	@ForeignKey(name = "FK_EXCLUSAO_LANC_FOL_TIP_C")
	public TipoCalculoEvento getTipoCalculoEvento() {
		return tipoCalculoEvento;
	}

	public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
		this.tipoCalculoEvento = tipoCalculoEvento;
	}

	/**
	 * Also limited to 100 characters and unchecked; this text is what toString returns.
	 */
	@Column(name = "dados_abertura_periodo", length = 100)
	@DinamycReportMethods(name = "Dados Abertura Periodo")
	public String getDadosAberturaPeriodo() {
		return dadosAberturaPeriodo;
	}

	public void setDadosAberturaPeriodo(String dadosAberturaPeriodo) {
		this.dadosAberturaPeriodo = dadosAberturaPeriodo;
	}

	@Override
	public boolean equals(final Object other) {
		// A null argument returns false. Two unsaved records, both with null identifiers, compare
		// equal.
		if (!(other instanceof ExclusaoLancamentoFolha))
			return false;
		ExclusaoLancamentoFolha castOther = (ExclusaoLancamentoFolha) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the period text as is, so a record without one prints as null.
		return dadosAberturaPeriodo;
	}

	@Column(name = "excluir_folha_fechada")
	@DinamycReportMethods(name = " Excluir de Folhas Fechadas")
	public Short getExcluirFolhaFechada() {
		return excluirFolhaFechada;
	}

	public void setExcluirFolhaFechada(Short excluirFolhaFechada) {
		this.excluirFolhaFechada = excluirFolhaFechada;
	}

}
