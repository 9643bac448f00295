/*
 * Maps a termination setup to table CADASTRO_RECISAO, grouping a TipoRecisaoContratual with
 * lookups for CAGED, SEFIP, RAIS and the eSocial dismissal reason, Short flags defaulting to 0,
 * two short code strings and two collections. Calculation events link through join table
 * TIPO_RECISAO_EVENTOS, while the EmpresaTipoRescisao list is owned by each entry's
 * cadastroRescisao property. Annotations on getters put Hibernate on property access, so mapping
 * follows getter names rather than field names. Equality and hashing use only identificador, and
 * toString renders the termination type as code, hyphen, description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CADASTRO_RECISAO")
@QueryClassFinder(name = "Tipo Recisao")
@DinamycReportClass(name = "Tipo Recisao")
public class CadastroRecisao implements Serializable {

	private Long identificador;
	private TipoRecisaoContratual recisao;
	/**
	 * Left unset here and filled by the constructor, so every new instance still holds a non-null
	 * list.
	 */
	private List<TipoCalculoEvento> eventos;
	private DesligamentoCaged desligamentoCaged;
	private MovimentoSefip movimentoSefip;
	/**
	 * The capitalised field name has no effect on the column, which comes from
	 * getFgtsRecolhidoGrrf under property access.
	 */
	private Short FgtsRecolhidoGrrf = (short) 0;
	private DesligamentoRais desligamentoRais;
	private EsocMotivoDesligamento esocMotivoDesligamento;
	private Short possuiMultaFgts = (short) 0;
	private Short pedidoDemissao = (short) 0;
	private String codigoMovimentacao;
	private String codigoSaqueFgts;
	/**
	 * Starts empty; entries must set their cadastroRescisao to this record, since that side owns
	 * the link.
	 */
	private List<EmpresaTipoRescisao> empresas = new ArrayList<EmpresaTipoRescisao>();
	private Short filtrarEmpresa = (short) 0;

	/**
	 * Only eventos is created here; the other list is set where it is declared, so both
	 * collections begin empty, never null.
	 */
	public CadastroRecisao() {
		this.eventos = new ArrayList<TipoCalculoEvento>();
	}

	/**
	 * Key drawn from sequence GEN_CADASTRO_RECISAO; null on a new instance until persisted.
	 */
	@Id
	@Column(name = "ID_CADASTRO_RECISAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CADASTRO_RECISAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Each link is a row in TIPO_RECISAO_EVENTOS holding ID_CADASTRO_RECISAO and
	 * ID_TIPO_CALCULO_EVENTO; with CascadeType.ALL, deleting this record also removes the linked
	 * TipoCalculoEvento entities themselves, not only the join rows.
	 */
	@OneToMany(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class, cascade = CascadeType.ALL)
	@JoinTable(name = "TIPO_RECISAO_EVENTOS", joinColumns = @JoinColumn(name = "ID_CADASTRO_RECISAO"), inverseJoinColumns = @JoinColumn(name = "ID_TIPO_CALCULO_EVENTO"))
	@DinamycReportMethods(name = " Eventos Recisao ")
	@ForeignKey(name = "FK_TIPO_RECISAO_EVt_cad_resc", inverseName = "FK_TIPO_RECISAO_EVt_tp_calc_evt")
	public List<TipoCalculoEvento> getEventos() {
		return eventos;
	}

	public void setEventos(List<TipoCalculoEvento> eventos) {
		this.eventos = eventos;
	}

	@Override
	public boolean equals(Object other) {
		// The getter reaches a proxy's real key, and instanceof accepts Hibernate proxy
		// subclasses; two unsaved records with null keys compare equal.
		if (!(other instanceof CadastroRecisao))
			return false;
		CadastroRecisao castOther = (CadastroRecisao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null key hashes to 17 * 37 = 629 with the builder's defaults, and the value changes
		// once the sequence assigns the key.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Returns an empty text when recisao is null, as on a freshly built instance. Outside a
	 * session, the lazy proxy can fail on getCodigo.
	 */
	@Override
	public String toString() {
		if (recisao == null)
			return "";
		// With codigo 7 and descricao "Teste" this returns "7-Teste"; a null codigo or descricao
		// appears as the text "null" through string concatenation.
		return recisao.getCodigo() + "-" + recisao.getDescricao();
	}

	/**
	 * Lazy link in column id_tipo_recisao; the two search paths recisao.descricao and
	 * recisao.codigo are strings resolved through TipoRecisaoContratual, so renaming those
	 * properties breaks them silently.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoRecisaoContratual.class)
	@JoinColumn(name = "id_tipo_recisao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "recisao.descricao", name = "Descrição Tipo de Recisão"),
			@QueryFieldFinder(field = "recisao.codigo", name = "Codigo Tipo de Recisão") })
	@ForeignKey(name = "FK_cad_rescicao_rescisao")
	public TipoRecisaoContratual getRecisao() {
		return recisao;
	}

	public void setRecisao(TipoRecisaoContratual recisao) {
		this.recisao = recisao;
	}

	/**
	 * Lazy, like the other lookups here, so reading it outside an open session can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DesligamentoCaged.class)
	@JoinColumn(name = "id_desligamento_caged")
	@DinamycReportMethods(name = " Desligamento Caged ")
	@ForeignKey(name = "FK_cad_rescicao_desl_caged")
	public DesligamentoCaged getDesligamentoCaged() {
		return desligamentoCaged;
	}

	public void setDesligamentoCaged(DesligamentoCaged desligamentoCaged) {
		this.desligamentoCaged = desligamentoCaged;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoSefip.class)
	@JoinColumn(name = "id_movimento_sefip")
	@DinamycReportMethods(name = " Movimento Sefip ")
	@ForeignKey(name = "FK_cad_rescicao_mov_sefip")
	public MovimentoSefip getMovimentoSefip() {
		return movimentoSefip;
	}

	public void setMovimentoSefip(MovimentoSefip movimentoSefip) {
		this.movimentoSefip = movimentoSefip;
	}

	/**
	 * Starts at 0 through its field initialiser; a null from the setter is written as null.
	 */
	@Column(name = "FGTS_RECOLHIDO_GRRF")
	public Short getFgtsRecolhidoGrrf() {
		return FgtsRecolhidoGrrf;
	}

	public void setFgtsRecolhidoGrrf(Short FgtsRecolhidoGrrf) {
		this.FgtsRecolhidoGrrf = FgtsRecolhidoGrrf;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = DesligamentoRais.class)
	@JoinColumn(name = "id_desligamento_rais")
	@DinamycReportMethods(name = " Desligamento Rais ")
	@ForeignKey(name = "FK_cad_rescicao_desl_rais")
	public DesligamentoRais getDesligamentoRais() {
		return desligamentoRais;
	}

	public void setDesligamentoRais(DesligamentoRais desligamentoRais) {
		this.desligamentoRais = desligamentoRais;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EsocMotivoDesligamento.class)
	@JoinColumn(name = "id_esoc_motivo_desligamento")
	@DinamycReportMethods(name = "Motivo Desligamento eSocial")
	@ForeignKey(name = "FK_cad_rescicao_esoc_mot_desl")
	public EsocMotivoDesligamento getEsocMotivoDesligamento() {
		return esocMotivoDesligamento;
	}

	public void setEsocMotivoDesligamento(EsocMotivoDesligamento esocMotivoDesligamento) {
		this.esocMotivoDesligamento = esocMotivoDesligamento;
	}

	/**
	 * Starts at 0, so a record saved without touching this flag stores 0.
	 */
	@Column(name = "possui_multa_fgts")
	@DinamycReportMethods(name = " Possui Multa FGTS ")
	public Short getPossuiMultaFgts() {
		return possuiMultaFgts;
	}

	public void setPossuiMultaFgts(Short possuiMultaFgts) {
		this.possuiMultaFgts = possuiMultaFgts;
	}

	/**
	 * Starts at 0 like the other flags; a null from the setter is written as null.
	 */
	@Column(name = "pedido_demissao")
	@DinamycReportMethods(name = " Pedido de Demissão")
	public Short getPedidoDemissao() {
		return pedidoDemissao;
	}

	public void setPedidoDemissao(Short pedidoDemissao) {
		this.pedidoDemissao = pedidoDemissao;
	}

	/**
	 * length 2 only shapes the generated column; nothing in this class checks the length, so
	 * longer text is left for the database to reject.
	 */
	@Column(name = "codigo_movimentacao", length = 2)
	@DinamycReportMethods(name = "Codigo Movimentação")
	public String getCodigoMovimentacao() {
		return codigoMovimentacao;
	}

	public void setCodigoMovimentacao(String codigoMovimentacao) {
		this.codigoMovimentacao = codigoMovimentacao;
	}

	/**
	 * length 5 shapes the column definition only; the setter accepts any string, including null.
	 */
	@Column(name = "codigo_saque_fgts", length = 5)
	@DinamycReportMethods(name = "Codigo Saque FGTS")
	public String getCodigoSaqueFgts() {
		return codigoSaqueFgts;
	}

	public void setCodigoSaqueFgts(String codigoSaqueFgts) {
		this.codigoSaqueFgts = codigoSaqueFgts;
	}
	
	/**
	 * Inverse side of the link: only each entry's cadastroRescisao reaches the database, and
	 * DELETE_ORPHAN deletes an entry removed from this list on flush.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "cadastroRescisao", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@org.hibernate.annotations.Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@org.hibernate.annotations.Fetch(org.hibernate.annotations.FetchMode.SELECT)
	@DinamycReportMethods(name = "Lançamentos da Folha")
	public List<EmpresaTipoRescisao> getEmpresas() {
		return empresas;
	}

	/**
	 * On a loaded record, edit the existing list rather than passing a new one, since Hibernate
	 * can refuse to flush a replaced delete-orphan collection.
	 */
	public void setEmpresas(List<EmpresaTipoRescisao> empresas) {
		this.empresas = empresas;
	}

	/**
	 * Starts at 0 and maps to column filtrar_empresa.
	 */
	@Column(name = "filtrar_empresa")
	@DinamycReportMethods(name = "Filtrar Empresa")
	public Short getFiltrarEmpresa() {
		return filtrarEmpresa;
	}

	public void setFiltrarEmpresa(Short filtarEmpresa) {
		this.filtrarEmpresa = filtarEmpresa;
	}
	
}
