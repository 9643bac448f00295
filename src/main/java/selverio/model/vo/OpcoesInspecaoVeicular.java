/*
 * Holds one set of vehicle-inspection settings as a Hibernate entity: scalar options and stored
 * images live in the OPCOES_INSPECAO_VEICULAR row, and five child lists load lazily from their own
 * tables. The mapping annotations sit on the getters, so Hibernate reads and writes state through
 * the getter and setter pairs rather than the fields. Each child entity holds the foreign key, so
 * a child must point back to this instance before a save for its link to be written. Saving or
 * deleting this entity cascades to all five lists, and equality rests on the generated identifier
 * once both sides have one.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OPCOES_INSPECAO_VEICULAR")
@QueryClassFinder(name = "Opcoes Inspecao Veicular")
@DinamycReportClass(name = "Opcoes Inspecao Veicular")
public class OpcoesInspecaoVeicular implements Serializable {

	/**
	 * Null on a new instance until the GEN_OPCOES_INSPECAO_VEICULAR sequence fills it on first
	 * insert, which changes how equals and hashCode behave.
	 */
	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Short provisionarFinanceiro;
	private Long numeroInicialCIV;
	private Long nrBocas;
	private Double vlrAdicionalBocas;
	/**
	 * Three child lists are created at their declarations and the other two in the constructor.
	 * Every collection on a new instance therefore starts empty rather than null, and callers can
	 * add to it at once.
	 */
	private List<OpcoesInspecaoVeicularEscopo> opcoesInspecaoVeicularEscopo = new ArrayList<OpcoesInspecaoVeicularEscopo>();
	private List<OpcoesInspecaoVeicularVencimentos> opcoesInspecaoVeicularVencimentos = new ArrayList<OpcoesInspecaoVeicularVencimentos>();
	private List<OpcoesInspecaoTipoInspecaoContNumeracao> tipoInspecaoContNumeracao;
	private String caminhoFotos;
	private Short salvarFotos;
	private List<NumeroOsPorTipoInspecao> numeroOsPorInspecao = new ArrayList<NumeroOsPorTipoInspecao>();
	private String nrOIAPP;
	private String nrOIVA;
	private String nrLI;
	private String nrDescontaminador;
	private List<OpcoesRelatorioInspecaoVeicular> opcoesRelatorioInspecaoVeicular;
	/**
	 * Image bytes are kept in this row's own columns, and no lazy fetch is declared, so they load
	 * with the rest of the options. The setters keep the array passed in, so later writes to that
	 * array show up in the entity.
	 */
	private byte[] imagemRNC;
	private byte[] imagemANTT;
	private byte[] imagemLIV;
	private byte[] imagemLFV;
	private byte[] imagemRNCVerso;
	private CentroCusto centroCusto;
	private Short liberarTransfColaboradorSemEmpresa;
	private Short informarNumRPSManual;

	/**
	 * Starts every numeric option at zero so that a new, never-edited instance can be inserted
	 * without nulls. This matters most for VLR_ADICIONAL_BOCAS, which is mapped not-null.
	 */
	public OpcoesInspecaoVeicular() {
		tipoInspecaoContNumeracao = new ArrayList<OpcoesInspecaoTipoInspecaoContNumeracao>();
		opcoesRelatorioInspecaoVeicular = new ArrayList<OpcoesRelatorioInspecaoVeicular>();

		this.provisionarFinanceiro = 0;
		this.numeroInicialCIV = 0l;
		this.nrBocas = 0l;
		this.vlrAdicionalBocas = 0.0;
		this.salvarFotos = 0;
		this.liberarTransfColaboradorSemEmpresa = 0;
		this.informarNumRPSManual = 0;
	}

	/**
	 * On insert, the generator named "sequence" draws the next value of
	 * GEN_OPCOES_INSPECAO_VEICULAR for this property.
	 */
	@Id
	@Column(name = "ID_OPCOES_INSPECAO_VEICULAR", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_INSPECAO_VEICULAR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so the many-to-one default applies and the Empresa loads eagerly
	 * through ID_EMPRESA together with these options.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OP_INSP_VEIC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Stored as a date only, so any time of day in the value is dropped on save.
	 */
	@Temporal(value = TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Optimistic-lock stamp: Hibernate writes a new timestamp on each update and puts the stored
	 * value in the update's condition. A save made from a stale copy then fails instead of
	 * overwriting newer data.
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

	@Column(name = "PROVISIONAR_FINANCEIRO")
	@DinamycReportMethods(name = "Provisionar Financeiro")
	public Short getProvisionarFinanceiro() {
		return provisionarFinanceiro;
	}

	public void setProvisionarFinanceiro(Short provisionarFinanceiro) {
		this.provisionarFinanceiro = provisionarFinanceiro;
	}

	@Column(name = "NUMERO_INICIAL_CIV")
	@DinamycReportMethods(name = "Numero Inicial CIV")
	public Long getNumeroInicialCIV() {
		return numeroInicialCIV;
	}

	public void setNumeroInicialCIV(Long numeroInicialCIV) {
		this.numeroInicialCIV = numeroInicialCIV;
	}

	@Column(name = "NR_BOCAS")
	@DinamycReportMethods(name = "Numero de Bocas")
	public Long getNrBocas() {
		return nrBocas;
	}

	public void setNrBocas(Long nrBocas) {
		this.nrBocas = nrBocas;
	}

	/**
	 * Because the column is not-null, setting null here makes the insert or update fail. The
	 * constructor's 0.0 keeps new instances valid.
	 */
	@Column(name = "VLR_ADICIONAL_BOCAS", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Adicional Bocas")
	public Double getVlrAdicionalBocas() {
		return vlrAdicionalBocas;
	}

	public void setVlrAdicionalBocas(Double vlrAdicionalBocas) {
		this.vlrAdicionalBocas = vlrAdicionalBocas;
	}

	/**
	 * mappedBy makes OpcoesInspecaoVeicularEscopo.opcoesInspecaoVeicular the owning side, so a
	 * child added here without its setOpcoesInspecaoVeicular call is saved with no parent key.
	 * With DELETE_ORPHAN, removing a child from this list deletes its row on flush.
	 */
	@OneToMany(mappedBy = "opcoesInspecaoVeicular", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Opcoes Inspecao Veicular Escopo")
	public List<OpcoesInspecaoVeicularEscopo> getOpcoesInspecaoVeicularEscopo() {
		return opcoesInspecaoVeicularEscopo;
	}

	/**
	 * On a loaded entity, Hibernate tracks the list instance it supplied. For delete-orphan
	 * collections, passing in a different list instead of changing the contents makes Hibernate
	 * reject the flush.
	 */
	public void setOpcoesInspecaoVeicularEscopo(List<OpcoesInspecaoVeicularEscopo> opcoesInspecaoVeicularEscopo) {
		this.opcoesInspecaoVeicularEscopo = opcoesInspecaoVeicularEscopo;
	}

	@OneToMany(mappedBy = "opcoesInspecaoVeicular", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Opcoes Inspecao Veicular Vencimentos")
	public List<OpcoesInspecaoVeicularVencimentos> getOpcoesInspecaoVeicularVencimentos() {
		return opcoesInspecaoVeicularVencimentos;
	}

	public void setOpcoesInspecaoVeicularVencimentos(List<OpcoesInspecaoVeicularVencimentos> opcoesInspecaoVeicularVencimentos) {
		this.opcoesInspecaoVeicularVencimentos = opcoesInspecaoVeicularVencimentos;
	}

	/**
	 * This list's inverse property is opcoesVeicular, so the child class must carry a property
	 * with exactly that name.
	 */
	@OneToMany(mappedBy = "opcoesVeicular", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Opcoes Inspecao Veicular Vencimentos")
	public List<OpcoesInspecaoTipoInspecaoContNumeracao> getTipoInspecaoContNumeracao() {
		return tipoInspecaoContNumeracao;
	}

	public void setTipoInspecaoContNumeracao(List<OpcoesInspecaoTipoInspecaoContNumeracao> tipoInspecaoContNumeracao) {
		this.tipoInspecaoContNumeracao = tipoInspecaoContNumeracao;
	}

	/**
	 * This list is mapped through the child's opcoesInspecao property, with the same cascade and
	 * orphan removal as the lists above.
	 */
	@OneToMany(mappedBy = "opcoesInspecao", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Opcoes Inspecao Veicular Vencimentos")
	public List<NumeroOsPorTipoInspecao> getNumeroOsPorInspecao() {
		return numeroOsPorInspecao;
	}

	public void setNumeroOsPorInspecao(List<NumeroOsPorTipoInspecao> numeroOsPorInspecao) {
		this.numeroOsPorInspecao = numeroOsPorInspecao;
	}

	/**
	 * When both instances have an identifier, they are equal only if the identifiers match: ids 5
	 * and 5 give true, 5 and 6 give false. If either side is unsaved, the check falls back to
	 * Object identity, so a new instance equals only itself. The ids are read through getters so
	 * that a lazy proxy, which passes the instanceof test, still reports its id.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesInspecaoVeicular))
			return false;
		OpcoesInspecaoVeicular castOther = (OpcoesInspecaoVeicular) other;
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Built from the identifier alone with HashCodeBuilder's defaults of 17 and 37, so an unsaved
	 * instance hashes to 17 × 37 = 629. The value changes once the sequence assigns an id, and an
	 * instance placed in a hash-based set before saving is then looked up under the new hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "caminho_fotos", length = 50)
	@DinamycReportMethods(name = "Caminho Fotos")
	public String getCaminhoFotos() {
		return caminhoFotos;
	}

	public void setCaminhoFotos(String caminhoFotos) {
		this.caminhoFotos = caminhoFotos;
	}

	@Column(name = "salvar_fotos")
	@DinamycReportMethods(name = "Salvar Fotos")
	public Short getSalvarFotos() {
		return salvarFotos;
	}

	public void setSalvarFotos(Short salvarFotos) {
		this.salvarFotos = salvarFotos;
	}

	/**
	 * The NR_OIAPP, NR_OIVA, NR_LI and NR_DESCONTAMINADOR values are text of up to 10 characters
	 * each, kept as strings rather than numbers.
	 */
	@Column(name = "NR_OIAPP", length = 10)
	@DinamycReportMethods(name = "Numero de Bocas")
	public String getNrOIAPP() {
		return nrOIAPP;
	}

	public void setNrOIAPP(String nrOIAPP) {
		this.nrOIAPP = nrOIAPP;
	}

	@Column(name = "NR_OIVA", length = 10)
	@DinamycReportMethods(name = "Numero de Bocas")
	public String getNrOIVA() {
		return nrOIVA;
	}

	public void setNrOIVA(String nrOIVA) {
		this.nrOIVA = nrOIVA;
	}

	@Column(name = "NR_LI", length = 10)
	@DinamycReportMethods(name = "Numero LI")
	public String getNrLI() {
		return nrLI;
	}

	public void setNrLI(String nrLI) {
		this.nrLI = nrLI;
	}

	@Column(name = "NR_DESCONTAMINADOR", length = 10)
	@DinamycReportMethods(name = "Numero Descontaminador")
	public String getNrDescontaminador() {
		return nrDescontaminador;
	}

	public void setNrDescontaminador(String nrDescontaminador) {
		this.nrDescontaminador = nrDescontaminador;
	}

	/**
	 * This list uses the same inverse mapping as the escopo list. Each entry must point back
	 * through its opcoesInspecaoVeicular property, and removing one from the list deletes its row.
	 */
	@OneToMany(mappedBy = "opcoesInspecaoVeicular", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Opcoes Relatorio Inspecao Veicular")
	public List<OpcoesRelatorioInspecaoVeicular> getOpcoesRelatorioInspecaoVeicular() {
		return opcoesRelatorioInspecaoVeicular;
	}

	public void setOpcoesRelatorioInspecaoVeicular(List<OpcoesRelatorioInspecaoVeicular> opcoesRelatorioInspecaoVeicular) {
		this.opcoesRelatorioInspecaoVeicular = opcoesRelatorioInspecaoVeicular;
	}

	@Column(name = "IMAGEM_RNC")
	@DinamycReportMethods(name = "Imagem RNC")
	public byte[] getImagemRNC() {
		return imagemRNC;
	}

	public void setImagemRNC(byte[] imagemRNC) {
		this.imagemRNC = imagemRNC;
	}

	@Column(name = "IMAGEM_ANTT")
	@DinamycReportMethods(name = "Imagem ANTT")
	public byte[] getImagemANTT() {
		return imagemANTT;
	}

	public void setImagemANTT(byte[] imagemANTT) {
		this.imagemANTT = imagemANTT;
	}

	@Column(name = "IMAGEM_LIV")
	@DinamycReportMethods(name = "Imagem LIV")
	public byte[] getImagemLIV() {
		return imagemLIV;
	}

	public void setImagemLIV(byte[] imagemLIV) {
		this.imagemLIV = imagemLIV;
	}

	@Column(name = "IMAGEM_LFV")
	@DinamycReportMethods(name = "Imagem LFV")
	public byte[] getImagemLFV() {
		return imagemLFV;
	}

	public void setImagemLFV(byte[] imagemLFV) {
		this.imagemLFV = imagemLFV;
	}

	@Column(name = "IMAGEM_RNC_VERSO")
	@DinamycReportMethods(name = "Imagem RNC verso")
	public byte[] getImagemRNCVerso() {
		return imagemRNCVerso;
	}

	public void setImagemRNCVerso(byte[] imagemRNCVerso2) {
		this.imagemRNCVerso = imagemRNCVerso2;
	}

	/**
	 * Unlike empresa, this link is lazy: it returns a proxy until a property other than the id is
	 * read, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroCusto.class)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	@ForeignKey(name = "FK_OPCOES_INSPECAO_VEICULAR_CC")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * The property name differs from its column, LIBERAR_TRANS_COLABORADOR. HQL uses the property
	 * name, and SQL uses the column name.
	 */
	@Column(name = "LIBERAR_TRANS_COLABORADOR")
	@DinamycReportMethods(name = "Liberar Transferencia Colaborador de Outras Empresas")
	public Short getLiberarTransfColaboradorSemEmpresa() {
		return liberarTransfColaboradorSemEmpresa;
	}

	public void setLiberarTransfColaboradorSemEmpresa(Short liberarTransfColaborador) {
		this.liberarTransfColaboradorSemEmpresa = liberarTransfColaborador;
	}

	@Column(name = "INFORMAR_NUM_RPS_MANUAL")
	@DinamycReportMethods(name = "Informar Num RPS Manual")
	public Short getInformarNumRPSManual() {
		return informarNumRPSManual;
	}

	public void setInformarNumRPSManual(Short informarNumRPSManual) {
		this.informarNumRPSManual = informarNumRPSManual;
	}
}
