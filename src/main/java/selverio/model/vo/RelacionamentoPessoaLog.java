/*
 * Maps one row of relacionamento_pessoa_log, an entry under a RelacionamentoPessoa. It records an
 * acting Usuario, a scheduling Usuario with its date, a remark, start and finish times, the time
 * spent and a finished flag. Property access applies through the annotated getters, and
 * identificador comes from the GEN_relacionamento_pessoa_log sequence. The query and report
 * annotations expose these getters by label, and equality and hash both read identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "relacionamento_pessoa_log")
@QueryClassFinder(name = "Log Relacionamento Pessoa")
@DinamycReportClass(name = "Log Relacionamento Pessoa")
public class RelacionamentoPessoaLog implements Serializable {

	private Long identificador;
	/**
	 * Two separate links to Usuario, held in id_usuario and id_usuario_agendamento, so the same
	 * user can fill both.
	 */
	private Usuario usuario;
	private Usuario usuarioAgendamento;
	private Date dataAgendamento;
	private String observacao;
	/**
	 * Starts at 0. FINALIZADO carries no not-null rule, so a null set here is stored as null.
	 */
	private Short finalizado = 0;
	/**
	 * Starts at 0 because tempo_dispendiado is declared not null.
	 */
	private Double tempoDispendiado = 0D;
	private Date dataFinalizacao;
	private Date dataInicial;
	private RelacionamentoPessoa relacionamentoPessoa;

	@Id
	@Column(name = "id_relacionamento_pessoa_log", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_relacionamento_pessoa_log")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Log Relacionamento Pessoa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, like the other two associations, so the returned Usuario can be an uninitialized proxy
	 * that needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario_agendamento")
	@DinamycReportMethods(name = "Usuario Agendamento")
	@ForeignKey(name="FK_REL_PESSOA_LOG_USUARIO_AG")
	public Usuario getUsuarioAgendamento() {
		return usuarioAgendamento;
	}

	public void setUsuarioAgendamento(Usuario UsuarioAgendamento) {
		this.usuarioAgendamento = UsuarioAgendamento;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_agendamento")
	@DinamycReportMethods(name = "Data Agendamento")
	public Date getDataAgendamento() {
		return dataAgendamento;
	}

	public void setDataAgendamento(Date dataAgendamento) {
		this.dataAgendamento = dataAgendamento;
	}

	/**
	 * The column allows up to 5000 characters, the longest text field among these entities.
	 */
	@DinamycReportMethods(name = "Observacao")
	@Column(name = "OBSERVACAO", length = 5000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Parent link stored in id_relacionamento_pessoa, with the constraint named
	 * FK_REL_PESSOA_LOG_REL_PESSOA.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_relacionamento_pessoa")
	@DinamycReportMethods(name = "Rel. Pessoa")
	@ForeignKey(name="FK_REL_PESSOA_LOG_REL_PESSOA")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

	@DinamycReportMethods(name = "Finalizado")
	@Column(name = "FINALIZADO")
	public Short getFinalizado() {
		return finalizado;
	}

	public void setFinalizado(Short finalizado) {
		this.finalizado = finalizado;
	}

	@Column(name = "tempo_dispendiado", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Tempo Dispendiado")
	public Double getTempoDispendiado() {
		return tempoDispendiado;
	}

	public void setTempoDispendiado(Double tempoDispendiado) {
		this.tempoDispendiado = tempoDispendiado;
	}

	/**
	 * Set independently of finalizado. Nothing here ties the two together or checks that this date
	 * falls after dataInicial.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_finalizacao")
	@DinamycReportMethods(name = "Data Finalizacao")
	public Date getDataFinalizacao() {
		return dataFinalizacao;
	}

	public void setDataFinalizacao(Date dataFinalizacao) {
		this.dataFinalizacao = dataFinalizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_REL_PESSOA_LOG_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Identity is by identificador only. Unsaved logs with null ids are equal only to themselves.
	 */
	@Override
	public boolean equals(Object other) {

		if (this == other) {
			return true;
		}

		if (!(other instanceof RelacionamentoPessoaLog)) {
			return false;
		}

		RelacionamentoPessoaLog castOther = (RelacionamentoPessoaLog) other;

		// Without this check, EqualsBuilder would treat two unsaved logs with null ids as equal.
		// Here an unsaved log matches only itself, through the reference test above.
		if (this.getIdentificador() == null) {
			return false;
		}

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Follows identificador. Two unsaved logs therefore share the hash of a null while staying
	 * unequal, and a log's hash takes a new value once its id is assigned on insert.
	 */
	@Override
	public int hashCode() {

		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * All dates in this entity are TIMESTAMP, so the time of day is kept, unlike the DATE column
	 * DATA_CADASTRO in RelacionamentoPessoaAgendaEmail.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_inicial")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}
}
