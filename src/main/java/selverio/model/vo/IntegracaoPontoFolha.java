/*
 * Persists an integration record in INTEGRACAO_PONTO_FOLHA that ties an Empresa, a Usuario and an
 * AberturaPeriodo to a registration date and a date range, each association loaded lazily.
 * dataAtualizacao is the optimistic-lock version, so concurrent updates of one row conflict rather
 * than overwrite each other. equals falls back to reference identity while either id is null,
 * whereas hashCode always hashes the id.
 */
package selverio.model.vo;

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
@Table(name = "INTEGRACAO_PONTO_FOLHA")
@DinamycReportClass(name = "Integracao Ponto Folha")
public class IntegracaoPontoFolha implements Serializable {

	/**
	 * Null until persisting assigns a value from GEN_INTEGRACAO_PONTO_FOLHA, and equals treats
	 * that null state separately.
	 */
	private Long identificador;
	private Empresa empresa;
	private Usuario usuario;
	private AberturaPeriodo aberturaPeriodo;
	private Date dataCadastro;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Version stamp that Hibernate compares on update and refreshes on each successful write.
	 */
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_INTEGRACAO_PONTO_FOLHA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_PONTO_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy associations may return proxies that must be initialized while the session is still
	 * open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa", name = "Empresa") })
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_INTEG_PONTO_FOLHA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_INTEG_PONTO_FOLHA_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AberturaPeriodo.class)
	@JoinColumn(name = "ID_ABERTURA_PERIODO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "aberturaPeriodo", name = "Abertura Periodo") })
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_INTEG_PONTO_FOLHA_AB_P")
	public AberturaPeriodo getAberturaPeriodo() {
		return aberturaPeriodo;
	}

	public void setAberturaPeriodo(AberturaPeriodo aberturaPeriodo) {
		this.aberturaPeriodo = aberturaPeriodo;
	}

	/**
	 * All three date columns store only the day, and the time part is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_INICIAL")
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINAL")
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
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

	public boolean equals(Object other) {
		if (!(other instanceof IntegracaoPontoFolha))
			return false;
		// When either side is unsaved, Object.equals decides, which is true only for the very same
		// instance: for new a and b, a.equals(b) is false but a.equals(a) is true, and once both
		// carry id 5 they are equal.
		if ((this.getIdentificador() == null || (((IntegracaoPontoFolha) other).getIdentificador() == null))) {
			return super.equals(other);
		}
		IntegracaoPontoFolha castOther = (IntegracaoPontoFolha) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the id even when it is null, which still agrees with equals because unequal unsaved
	 * instances may share a hash; the value changes when the id is assigned, so hashed collections
	 * filled before saving lose track of the instance.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
