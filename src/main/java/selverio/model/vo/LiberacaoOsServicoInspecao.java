/*
 * Maps one liberacao_os_inspecao row linking a user, a company, a registration date and the
 * OrdemServicoInspecao records that point to it. The child list is the inverse side of
 * OrdemServicoInspecao's liberacaoOS property, loaded lazily and cascaded for save, merge and
 * refresh but not for delete. A Timestamp version column gives optimistic locking, and equality
 * rests only on the identifier.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "liberacao_os_inspecao")
@QueryClassFinder(name = "Liberacao Ordem Servico Inspecao ")
@DinamycReportClass(name = "Ordem Compra")
public class LiberacaoOsServicoInspecao implements Serializable {

	/**
	 * Generated from GEN_LIBERACAO_OS_INSPECAO on persist and null before the first save.
	 */
	private Long identificador;
	private Usuario usuario;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private List<OrdemServicoInspecao> ordemServidoInpecao = new ArrayList<OrdemServicoInspecao>();

	/**
	 * Annotations on the getters select property access, so the provider reads and writes state
	 * through these accessors.
	 */
	@Id
	@Column(name = "ID_LIBERACAO_OS_INSPECAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_OS_INSPECAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Liberacao da Ordem de Compra")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Default eager fetch loads the user together with the release, which toString reads through
	 * usuario.pessoa.
	 */
	@ManyToOne(targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "usuario.pessoa.nome", name = "Nome Usuário"),
			@QueryFieldFinder(field = "usuario.identificador", name = "Identificador Usuário") })
	@DinamycReportMethods(name = "Usuario")
        @ForeignKey(name = "FK_LIB_OS_INSPECAO_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(final Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Lazy, so the company is a proxy until first accessed inside an open session.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
        @ForeignKey(name = "FK_LIB_OS_INSPECAO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(final Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(final Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate bumps this timestamp on each update and refuses an update whose value no longer
	 * matches the stored row.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(final Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	/**
	 * Because mappedBy names liberacaoOS, each OrdemServicoInspecao must reference this release
	 * for the link to be stored; the list only reflects that column. It is lazy and
	 * select-fetched, so it must be read inside an open session, and removing a release does not
	 * cascade to its records.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "liberacaoOS", cascade = {
		CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
@org.hibernate.annotations.Cascade(value = {
		org.hibernate.annotations.CascadeType.MERGE,
		org.hibernate.annotations.CascadeType.SAVE_UPDATE,
		org.hibernate.annotations.CascadeType.REFRESH,
		org.hibernate.annotations.CascadeType.PERSIST })
@Fetch(value = FetchMode.SELECT)
@DinamycReportMethods(name = "Ordem de Compra")
	public List<OrdemServicoInspecao> getOrdemServidoInpecao() {
		return ordemServidoInpecao;
	}

	public void setOrdemServidoInpecao(
			final List<OrdemServicoInspecao> ordemServidoInpecao) {
		this.ordemServidoInpecao = ordemServidoInpecao;
	}

	@Override
	public String toString() {
		// Requires a user with a pessoa; if either is null, this throws NullPointerException.
		return this.getUsuario().getPessoa().getNome();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof LiberacaoOsServicoInspecao)) {
			return false;
		}
		LiberacaoOsServicoInspecao castOther = (LiberacaoOsServicoInspecao) other;
		// No null fallback: two instances whose identifiers are both null compare equal, and a
		// saved instance never equals an unsaved one.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Consistent with equals, including null identifiers, but the hash changes once the
		// identifier is generated.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
