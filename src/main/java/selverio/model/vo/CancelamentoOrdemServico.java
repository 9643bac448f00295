/*
 * Maps the cancellation of a service order as a JPA entity in table CANCELAMENTO_ORDEM_SERVICO. It
 * records the order, the company, the reason, the Usuario who registered it and a Pessoa named as
 * authorizer, plus a registration date. Each of the four references is lazy and has its own
 * foreign key, and a unique constraint allows one cancellation per order. Equality and hashing use
 * only the generated identificador. toString shows the cancelled order rather than the
 * cancellation.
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * The unique constraint on ID_ORDEM_SERVICO limits each service order to a single cancellation
 * row.
 */
@Entity
@Table(name = "CANCELAMENTO_ORDEM_SERVICO", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CANCELAMENTO_ORDEM_SERVICO", columnNames = { "ID_ORDEM_SERVICO" }) })
@QueryClassFinder(name = "Cancelamento Ordem Servico")
@DinamycReportClass(name = "Cancelamento Ordem Servico")
public class CancelamentoOrdemServico implements Serializable {

	// Field values pass through the getters and setters, because @Id on getIdentificador selects
	// property access.
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private OrdemServico ordemServico;
	private String motivoCancelamento;
	private Usuario usuario;
	private Pessoa autorizador;

	// The key comes from sequence GEN_CANCELAMENTO_ORDEM_SERVICO and is null before the first
	// persist.
	@Id
	@Column(name = "ID_CANCELAMENTO_ORDEM_SERVICO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CANCELAMENTO_ORDEM_SERVICO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador"), })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Lazy loading means the Empresa may arrive as a proxy that needs an open session when it is
	// first read.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_canc_os_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// The order is also lazy. No cascade is declared, so the OrdemServico must already exist in
	// the database.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_SERVICO")
	@DinamycReportMethods(name = "Ordem de Servico")
	@ForeignKey(name = "FK_canc_os_os")
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	// The reason column allows up to 300 characters, wider than the 255 used by the CTe and NFe
	// cancellations.
	@Column(name = "MOTIVO_CANCELAMENTO", length = 300)
	@DinamycReportMethods(name = "Motivo Cancelamento")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	// This is the system user recorded on the cancellation. It is a Usuario, stored separately
	// from the authorizer below.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_canc_os_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	// The authorizer is a Pessoa, not a Usuario, so it may be someone without a system login. It
	// is also loaded lazily.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_AUTORIZADOR")
	@DinamycReportMethods(name = "Autorizador")
	@ForeignKey(name = "FK_canc_os_autorizador")
	public Pessoa getAutorizador() {
		return autorizador;
	}

	public void setAutorizador(Pessoa autorizador) {
		this.autorizador = autorizador;
	}

	// The call delegates entirely to the order, so ordemServico must be set: a null order throws
	// NullPointerException. On a lazy proxy, the call may load the order and then needs an open
	// session.
	@Override
	public String toString() {
		return ordemServico.toString();
	}

	// Only identificador is compared, so two unsaved instances with null ids are equal to each
	// other.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CancelamentoOrdemServico)) {
			return false;
		}
		CancelamentoOrdemServico castOther = (CancelamentoOrdemServico) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// The hash is built from the same identificador, which keeps it consistent with equals.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
