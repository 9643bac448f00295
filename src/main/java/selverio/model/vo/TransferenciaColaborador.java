/*
 * JPA/Hibernate entity for table TRANS_COLABORADOR_EMPRESA that ties a Colaborador to two Empresa
 * references, empresa and empresaNova. It also holds separate transfer and entry dates and
 * optional links to AfastamentoCaged, DesligamentoRais, MovimentoSefip and Usuario records.
 * Mapping annotations sit on the getters, so the provider uses property access. Saving a transfer
 * cascades saves and merges to its Colaborador, but the EsocPreEvento list is only read from this
 * side. Equality and hashing use the generated identifier alone.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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

import java.util.ArrayList;
import java.util.List;
import javax.persistence.OneToMany;
@Entity
@Table(name = "TRANS_COLABORADOR_EMPRESA")
@QueryClassFinder(name = "Transferencia Colaborador Empresa")
@DinamycReportClass(name = "Transferencia Colaborador Empresa")
public class TransferenciaColaborador implements Serializable, InterfaceVOEsocial {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;

	private Colaborador colaborador;
	private Empresa empresaNova;
	private Date dataTransferencia;
	/**
	 * Has its own column beside dataTransferencia, and the two dates are set independently.
	 * Neither this nor dataCadastro is initialised, since the class has only the implicit
	 * constructor.
	 */
	private Date dataTransferenciaEntrada;
	/**
	 * Paired references, each on its own column. afastamentoCaged is labelled as the entry record
	 * in reports and afastamentoCagedSaida as the exit one. movimentoSefip carries no suffix,
	 * while movimentoSefipEntrada is labelled as entry.
	 */
	private AfastamentoCaged afastamentoCaged;
	private AfastamentoCaged afastamentoCagedSaida;
	private Usuario usuarioResponsavel;
	private DesligamentoRais desligamentoRais;
	private MovimentoSefip movimentoSefip;
	private MovimentoSefip movimentoSefipEntrada;

	/**
	 * Assigned from sequence GEN_TRANSFERNCIA_COLABORADOR on first persist and null until then.
	 */
	@Id
	@Column(name = "ID_TRANS_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TRANSFERNCIA_COLABORADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Stored as a day only because of TemporalType.DATE, and null until a caller sets it.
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
	 * Optimistic-lock timestamp that Hibernate updates and checks on each write. A concurrent
	 * change to the same row makes the later save fail rather than silently overwrite.
	 */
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
	 * The cascade covers MERGE, PERSIST, REFRESH and SAVE_UPDATE but not delete. Saving or merging
	 * a transfer also writes pending changes on its Colaborador, while deleting the transfer
	 * leaves the Colaborador untouched. Search paths go through colaborador.pessoa.nome and
	 * colaborador.numeroRegstro, so they depend on those property names as spelled.
	 */
	@DinamycReportMethods(name = "Colaborador")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE })
	@JoinColumn(name = "ID_COLABORADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Nome", length = 60), @QueryFieldFinder(field = "colaborador.numeroRegstro", name = "Nr Registro", length = 60) })
	@ForeignKey(name = "FK_TRANS_COL_EMPRESA_COLABORADO")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Uses ID_EMPRESA_NOVA, a different column from empresa's ID_EMPRESA, so both Empresa links
	 * can hold different companies. Both are lazy and nullable.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA_NOVA")
	@DinamycReportMethods(name = "Empresa Nova")
	@ForeignKey(name = "FK_TRANS_COLA_EMPRESA_EMPRESA_N")
	public Empresa getEmpresaNova() {
		return empresaNova;
	}

	public void setEmpresaNova(Empresa empresaNova) {
		this.empresaNova = empresaNova;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_transferencia")
	@DinamycReportMethods(name = "Data Transferencia")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataTransferencia", name = "Data de Transferencia") })
	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_TRANS_COL_EMPRESA_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * instanceof rejects null and other types. Otherwise EqualsBuilder compares only the
	 * identifiers: identifier 12 on both sides is equal whatever the colaborador, companies or
	 * dates.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TransferenciaColaborador))
			return false;
		TransferenciaColaborador castOther = (TransferenciaColaborador) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Identifier only, with HashCodeBuilder's seed 17 and multiplier 37. Identifier 12 gives
	 * 17*37+12 = 641, keeping hashCode consistent with equals.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AfastamentoCaged.class)
	@JoinColumn(name = "ID_AFASTAMENTO_CAGED")
	@DinamycReportMethods(name = "Afastamento CAGED Entrada")
	@ForeignKey(name = "FK_TRANS_COL_EMPRESA_CAGED")
	public AfastamentoCaged getAfastamentoCaged() {
		return afastamentoCaged;
	}

	public void setAfastamentoCaged(AfastamentoCaged afastamentoCaged) {
		this.afastamentoCaged = afastamentoCaged;
	}

	/**
	 * Uses its own column, id_afastamento_caged_saida, so it can point to a different
	 * AfastamentoCaged than afastamentoCaged.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AfastamentoCaged.class)
	@JoinColumn(name = "id_afastamento_caged_saida")
	@DinamycReportMethods(name = "Afastamento  Caged Saida")
	@ForeignKey(name = "FK_TRANS_COLABORADOR_EMP_AFAST")
	public AfastamentoCaged getAfastamentoCagedSaida() {
		return afastamentoCagedSaida;
	}

	public void setAfastamentoCagedSaida(AfastamentoCaged afastamentoCagedSaida) {
		this.afastamentoCagedSaida = afastamentoCagedSaida;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario_responsavel")
	@DinamycReportMethods(name = "Usuario Responsavel")
	@ForeignKey(name = "FK_TRANS_COLABORADOR_EMP_USU")
	public Usuario getUsuarioResponsavel() {
		return usuarioResponsavel;
	}

	public void setUsuarioResponsavel(Usuario usuarioResponsavel) {
		this.usuarioResponsavel = usuarioResponsavel;
	}

	/**
	 * Lazy and nullable, so an open session is needed to read the DesligamentoRais, and it stays
	 * null when none applies.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DesligamentoRais.class)
	@JoinColumn(name = "id_desligamento_rais")
	@DinamycReportMethods(name = "Desligamento RAIS")
	@ForeignKey(name = "FK_TRANS_COLABORADOR_EMP_DESL")
	public DesligamentoRais getDesligamentoRais() {
		return desligamentoRais;
	}

	public void setDesligamentoRais(DesligamentoRais desligamentoRais) {
		this.desligamentoRais = desligamentoRais;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoSefip.class)
	@JoinColumn(name = "id_movimento_sefip")
	@DinamycReportMethods(name = "Movimento SEFIP")
	@ForeignKey(name = "FK_TRANS_COLABORADOR_EMP_MOV")
	public MovimentoSefip getMovimentoSefip() {
		return movimentoSefip;
	}

	public void setMovimentoSefip(MovimentoSefip movimentoSefip) {
		this.movimentoSefip = movimentoSefip;
	}

	/**
	 * The report label repeats the raw column name rather than a readable caption.
	 */
	@Column(name = "data_transferencia_entrada")
	@DinamycReportMethods(name = "data_transferencia_entrada")
	@Temporal(TemporalType.DATE)
	public Date getDataTransferenciaEntrada() {
		return dataTransferenciaEntrada;
	}

	public void setDataTransferenciaEntrada(Date dataTransferenciaEntrada) {
		this.dataTransferenciaEntrada = dataTransferenciaEntrada;
	}

	/**
	 * Separate column from movimentoSefip, so the two MovimentoSefip links can differ. Both are
	 * lazy, and loading them needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoSefip.class)
	@JoinColumn(name = "id_movimento_sefip_entrada")
	@DinamycReportMethods(name = "Movimento Sefip Entrada")
	@ForeignKey(name = "FK_TRANS_COLABORADOR_SEFIP_ENTR")
	public MovimentoSefip getMovimentoSefipEntrada() {
		return movimentoSefipEntrada;
	}

	public void setMovimentoSefipEntrada(MovimentoSefip movimentoSefipEntrada) {
		this.movimentoSefipEntrada = movimentoSefipEntrada;
	}

	/**
	 * Declared below the accessors, which has no effect because the mapping comes from the getter.
	 * Starts empty so callers can iterate without a null check.
	 */
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();

	/**
	 * Inverse side: EsocPreEvento's transferenciaColaborador owns the column, so adding to this
	 * list alone stores no link. With no cascade, saving or deleting a transfer does nothing to
	 * these rows.
	 */
	@OneToMany(mappedBy = "transferenciaColaborador", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}
}
