/*
 * Maps the record of an inspection service order being cancelled: which company, which user, which
 * reason and on what date the linked OrdemServicoInspecao was cancelled. Mapping annotations sit
 * on the getters, so JPA uses property access and reads and writes state only through each
 * getter/setter pair. Identity for equals and hashCode comes from the sequence-generated
 * identificador. The version timestamp guards concurrent updates, and the search and report
 * annotations expose nested paths through the lazy associations.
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
@Table(name = "CANCELAMENTO_OS_INSP_VEIC")
@QueryClassFinder(name = "Cancelamento Ordem Servico Inspecao")
@DinamycReportClass(name = "Cancelamento Ordem Servico Inspecao")
public class CancelamentoOrdemServicoInspecao implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private MotivoCancelamentoInspecao motivoCancelamentoInspecao;
	private Usuario usuario;
	private OrdemServicoInspecao ordemServicoInspecao;
	private Timestamp dataAtualizacao;

	public CancelamentoOrdemServicoInspecao() {
	}

	@Id
	@Column(name = "ID_CANCELAMENTO_OS_INSP_VEIC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CANCELAMENTO_OS_INSP_VEIC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy association: the Empresa is only loaded when first touched, so reading it after its
	 * session has closed can raise Hibernate's lazy-initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_canc_os_insp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date; any time of day set on the Date is dropped
	 * when stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The search path usuario.pessoa.nome walks from this user through its pessoa to the name, so
	 * those properties must keep these names for the search entry to resolve.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Usuario Cancelamento") })
	@ForeignKey(name = "FK_canc_os_insp_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Persist, merge, save-update and refresh of this cancellation cascade to the service order,
	 * but no delete cascade is listed, so removing the cancellation leaves the order row in place.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@Cascade({ CascadeType.MERGE, CascadeType.REFRESH, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "ID_OS_INSP_VEICULAR")
	@DinamycReportMethods(name = "Ordem Servico Inspecao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordemServicoInspecao.numeroOS", name = "Numero OS"),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.identificador", name = "Id. Tomador/Cliente"),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome. Tomador/Cliente"),
			@QueryFieldFinder(field = "ordemServicoInspecao.veiculo.placa", name = "Placa") })
	@ForeignKey(name = "FK_canc_os_insp_os_insp")
	public OrdemServicoInspecao getOrdemServicoInspecao() {
		return ordemServicoInspecao;
	}

	public void setOrdemServicoInspecao(OrdemServicoInspecao ordemServicoInspecao) {
		this.ordemServicoInspecao = ordemServicoInspecao;
	}

	/**
	 * Object.toString prints the class name plus the hex of hashCode(), and since hashCode is
	 * id-based, two instances with the same id print the same text.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Equality rests on the identifier alone; instanceof rejects null and accepts subclasses, and
	 * EqualsBuilder treats two null ids as equal, so two unsaved instances compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CancelamentoOrdemServicoInspecao)) {
			return false;
		}
		CancelamentoOrdemServicoInspecao castOther = (CancelamentoOrdemServicoInspecao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash changes once the id is assigned on persist, so an instance put into a hash-based
	 * collection before saving can no longer be found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy link to the cancellation reason; the search entry filters by its descricao.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MotivoCancelamentoInspecao.class)
	@JoinColumn(name = "ID_MOTIVO_CANCELAMENTO")
	@DinamycReportMethods(name = "Motivo Cancelamento Inspecao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivoCancelamentoInspecao.descricao", name = "Motivo Cancelamento") })
	@ForeignKey(name = "FK_canc_os_insp_mot_canc_insp")
	public MotivoCancelamentoInspecao getMotivoCancelamentoInspecao() {
		return motivoCancelamentoInspecao;
	}

	public void setMotivoCancelamentoInspecao(MotivoCancelamentoInspecao motivoCancelamentoInspecao) {
		this.motivoCancelamentoInspecao = motivoCancelamentoInspecao;
	}

}
