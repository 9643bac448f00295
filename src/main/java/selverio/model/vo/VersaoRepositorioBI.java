/*
 * Maps one stored version of a BI repository entry to the versao_repositorio_bi table. Each
 * version holds its binary content, a change description, the responsible person, publication and
 * inactivation flags, and release data. Every mapping annotation sits on a getter, so JPA uses
 * property access and reads and writes each column through these getter/setter pairs. The same
 * getters carry the query-finder and dynamic-report labels, and the dotted finder paths reach into
 * the linked repository and person. Several numeric fields start with defaults, so a new instance
 * saves non-null values unless a caller changes them.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "versao_repositorio_bi")
@QueryClassFinder(name = "Versao Repositorio BI")
@DinamycReportClass(name = "Versao Repositorio BI")
public class VersaoRepositorioBI {

	/**
	 * nrVersaoEstruturaBI, numeroVersao, publicado and inativo start at 0, and tipoDispBI starts
	 * at 1. A freshly built instance saved without calling their setters therefore writes these
	 * numbers, not NULL.
	 */
	private Integer nrVersaoEstruturaBI = 0;
	private Long identificador;
	private Integer numeroVersao = 0;
	private String descricaoAlteracoes;
	/**
	 * The getter hands back this same array reference, so a caller that changes the bytes it
	 * receives changes the entity's content too.
	 */
	private byte[] conteudoBI;
	private RepositorioBi repositorioBI;
	private Pessoa pessoaResponsavel;
	private Short publicado = 0;
	private Date dataEnvio;
	private Short inativo = 0;
	private String motivoInativo;
	private Usuario usuarioLiberacao;
	private Date dataLiberacao;
	private Short tipoDispBI = 1;

	/**
	 * The generator named "sequence" draws the value from GEN_versao_REPOSITORIO_BI when the
	 * entity is first persisted, so identificador is null until then.
	 */
	@Id
	@Column(name = "ID_versao_REPOSITORIO_BI", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_versao_REPOSITORIO_BI")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "identificador", name = "Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "numero_versao")
	@DinamycReportMethods(name = "Numero Versao")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "numeroVersao", name = "Numero Versao")
	})
	public Integer getNumeroVersao() {
		return numeroVersao;
	}

	public void setNumeroVersao(Integer numeroVersao) {
		this.numeroVersao = numeroVersao;
	}

	/**
	 * Text longer than 2000 characters does not fit this column.
	 */
	@Column(name = "descricao_alteracoes", length = 2000)
	@DinamycReportMethods(name = "Descricao Alteracoes")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "descricaoAlteracoes", name = "Alteracoes Versoes")
	})
	public String getDescricaoAlteracoes() {
		return descricaoAlteracoes;
	}

	public void setDescricaoAlteracoes(String descricaoAlteracoes) {
		this.descricaoAlteracoes = descricaoAlteracoes;
	}

	@Column(name = "conteudo_bi")
	@DinamycReportMethods(name = "Conteudo BI")
	public byte[] getConteudoBI() {
		return conteudoBI;
	}

	public void setConteudoBI(byte[] conteudoBI) {
		this.conteudoBI = conteudoBI;
	}

	/**
	 * This lazy many-to-one getter may return an uninitialized proxy, so reading the repository's
	 * fields after the session is closed can fail. No cascade is declared, so the repository set
	 * here must already be persisted before this version is saved. The finder entries let searches
	 * on this entity filter by the repository's id, name, description and change text.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_repositorio_bi")
	@DinamycReportMethods(name = "Repositorio BI")
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "repositorioBI.identificador", name = "Id Repositorio"),
		@QueryFieldFinder(field = "repositorioBI.nomeBi", name = "Nome BI"),
		@QueryFieldFinder(field = "repositorioBI.descricao", name = "Descricao BI"),
		@QueryFieldFinder(field = "repositorioBI.alteracao", name = "Alteracoes BI")
	})
	@ForeignKey(name = "FK_VERSAO_REPOSITORIO_BI_REP_BI")
	public RepositorioBi getRepositorioBI() {
		return repositorioBI;
	}

	public void setRepositorioBI(RepositorioBi repositorioBI) {
		this.repositorioBI = repositorioBI;
	}

	/**
	 * Unlike the other two associations, this one cascades merge, persist, refresh and
	 * save-update. A new Pessoa set here is therefore stored together with the version.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_pessoa_responsavel")
	@DinamycReportMethods(name = "Pessoa Responsavel")
	@Cascade( { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE })
	@QueryFieldsFinder(fields = {
		@QueryFieldFinder(field = "pessoaResponsavel.identificador", name = "Id Pessoa"),
		@QueryFieldFinder(field = "pessoaResponsavel.nome", name = "Nome")
	})
	@ForeignKey(name = "FK_VERSAO_REPOSITORIO_BI_PES_RE")
	public Pessoa getPessoaResponsavel() {
		return pessoaResponsavel;
	}

	public void setPessoaResponsavel(Pessoa pessoaResponsavel) {
		this.pessoaResponsavel = pessoaResponsavel;
	}

	@Column(name = "publicado")
	@DinamycReportMethods(name = "Publicado")
	public Short getPublicado() {
		return publicado;
	}

	public void setPublicado(Short publicado) {
		this.publicado = publicado;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set on dataEnvio is not
	 * stored.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_envio")
	@DinamycReportMethods(name = "Data Envio")
	public Date getDataEnvio() {
		return dataEnvio;
	}

	public void setDataEnvio(Date dataEnvio) {
		this.dataEnvio = dataEnvio;
	}

	@Column(name = "inativo")
	@DinamycReportMethods(name = "Inativo")
	public Short getInativo() {
		return inativo;
	}

	public void setInativo(Short inativo) {
		this.inativo = inativo;
	}

	/**
	 * The inactivation reason is limited to 300 characters and may stay null.
	 */
	@Column(name = "motivo_inativo", length = 300)
	@DinamycReportMethods(name = "Motivo Inativo")
	public String getMotivoInativo() {
		return motivoInativo;
	}

	public void setMotivoInativo(String motivoInativo) {
		this.motivoInativo = motivoInativo;
	}

	/**
	 * This number is stored in its own column, separately from numeroVersao, and defaults to 0.
	 */
	@Column(name = "nr_versao_estrutura_bi")
	@DinamycReportMethods(name = "Nr Versao Estrutura BI")
	public Integer getNrVersaoEstruturaBI() {
		return nrVersaoEstruturaBI;
	}

	public void setNrVersaoEstruturaBI(Integer nrVersaoEstruturaBI) {
		this.nrVersaoEstruturaBI = nrVersaoEstruturaBI;
	}

	/**
	 * The releasing user is loaded lazily and has no cascade, so it must already be persistent
	 * when this version is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario_liberacao")
	@DinamycReportMethods(name = "Usuario Liberacao")
	@ForeignKey(name = "FK_VERSAO_REPOSITORIO_BI_USER")
	public Usuario getUsuarioLiberacao() {
		return usuarioLiberacao;
	}

	public void setUsuarioLiberacao(Usuario usuarioLiberacao) {
		this.usuarioLiberacao = usuarioLiberacao;
	}

	/**
	 * Like dataEnvio, only the date part of the release moment is kept.
	 */
	@Column(name = "data_liberacao")
	@DinamycReportMethods(name = "Data Liberacao")
	@Temporal(TemporalType.DATE)
	public Date getDataLiberacao() {
		return dataLiberacao;
	}

	public void setDataLiberacao(Date dataLiberacao) {
		this.dataLiberacao = dataLiberacao;
	}

	@Column(name = "tipo_disp_bi")
	@DinamycReportMethods(name = "Tipo Dispinibilidade BI")
	public Short getTipoDispBI() {
		return tipoDispBI;
	}

	public void setTipoDispBI(Short tipoDispBI) {
		this.tipoDispBI = tipoDispBI;
	}
}
