/*
 * Holds one row of table opcoes_manutenc_equip, a set of option values tied to an Empresa, mapped
 * by JPA/Hibernate through annotations on the getters, so the provider reads and writes each
 * column through the getter/setter pair. Most options are Short flags; several report labels spell
 * out their 0/1 meanings. Every Short flag except libInfAltCenEstFechOS starts at 0, either
 * through a field initializer or in the constructor. The company and the two stock-centre links
 * have no fetch setting, so they load eagerly with the row. The dataAtualizacao timestamp serves
 * as the optimistic-lock version, and equality uses the generated identifier only.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "opcoes_manutenc_equip")
@DinamycReportClass(name = "Opcoes Manutencao Equipamentos")
public class OpcoesManutencEquip implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	/**
	 * Given its default here rather than in the constructor; field initializers run before the
	 * constructor body, so the effect is the same.
	 */
	private Short tipoPrecoConsumo = 0;
	private Short permitirAltPreco;
	private Short tpPesqConsExternoTab;
	private Short obrigInfSolicitanteCons;
	/**
	 * Not meant to be set by callers on a normal save path: the provider fills and checks it, as
	 * described on its getter.
	 */
	private Timestamp dataAtualizacao;
	private String mascaraCodigoAtivo;
	private CentroEstoque centroEstoque;
	private CentroEstoque centroEstoqueReserva;
	private Short tipoDataUltimaManutencao = 0;
	private Short gerarNovaOS = 0;
	/**
	 * Starts at 0 from the constructor. It is an Integer count of days, not a flag like its
	 * neighbours.
	 */
	private Integer diasNovaOS;
	private Short gerarOsPlanoPelaColeta;
	private Short reservarEstoque;
	private Short gerarNecessidadeCompra;
	private Short utilizarNumFogo;
	private Short movimentarPneuEstoque;
	private Short verificarOSAbertaAtivo;
	private Short gerarDiagnosticoFechamento;
	/**
	 * Neither an initializer nor the constructor sets this, so a new instance holds null and
	 * writes NULL to its column until a value is set.
	 */
	private Short libInfAltCenEstFechOS;

	/**
	 * The id comes from sequence GEN_opcoes_manutenc_equip via the generator named "sequence", and
	 * stays null until the first persist or flush.
	 */
	@Id
	@Column(name = "ID_opcoes_manutenc_equip")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_manutenc_equip")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Opcoes Manutencao Equipamentos")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time of day is lost on reload.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * No fetch attribute, so the JPA default for many-to-one applies (eager): the Empresa is
	 * fetched together with this row.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_OPCOES_MANUTENC_EQUIP_EMPRES")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Zeroes the flags that lack field initializers, plus the day count. The three fields
	 * initialized at their declarations are not repeated here.
	 */
	public OpcoesManutencEquip() {
		this.permitirAltPreco = 0;
		this.tpPesqConsExternoTab = 0;
		this.obrigInfSolicitanteCons = 0;
		this.gerarOsPlanoPelaColeta = 0;
		this.reservarEstoque = 0;
		this.gerarNecessidadeCompra = 0;
		this.movimentarPneuEstoque = 0;
		this.utilizarNumFogo = 0;
		this.verificarOSAbertaAtivo = 0;
		this.gerarDiagnosticoFechamento = 0;
		this.diasNovaOS = 0;
	}

	/**
	 * Compares only identifiers, read through getters so a Hibernate proxy on either side resolves
	 * correctly. Two unsaved instances with null ids compare equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof OpcoesManutencEquip))
			return false;
		OpcoesManutencEquip castOther = (OpcoesManutencEquip) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the id alone to match equals; the hash therefore changes when persist assigns the
	 * identifier.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	@Version
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Column(name = "tipo_preco_consumo")
	@DinamycReportMethods(name = "Tipo Preco Consumo( 0-Preco medio, 1-tabela de precos)")
	public Short getTipoPrecoConsumo() {
		return tipoPrecoConsumo;
	}

	public void setTipoPrecoConsumo(Short tipoPrecoConsumo) {
		this.tipoPrecoConsumo = tipoPrecoConsumo;
	}

	@Column(name = "permitir_alt_preco")
	@DinamycReportMethods(name = "Permitir alterar preco no consumo( 0-nao, 1-sim)")
	public Short getPermitirAltPreco() {
		return permitirAltPreco;
	}

	public void setPermitirAltPreco(Short permitirAltPreco) {
		this.permitirAltPreco = permitirAltPreco;
	}

	@Column(name = "tp_pesq_cons_externo_tab")
	@DinamycReportMethods(name = "Tipo de Pesquisa consumo externo tabela (0-nao, 1-sim)")
	public Short getTpPesqConsExternoTab() {
		return tpPesqConsExternoTab;
	}

	public void setTpPesqConsExternoTab(Short tpPesqConsExternoTab) {
		this.tpPesqConsExternoTab = tpPesqConsExternoTab;
	}

	@Column(name = "obrig_inf_solicitante_cons")
	@DinamycReportMethods(name = "Obrigar Inf. Solicitante Cons.")
	public Short getObrigInfSolicitanteCons() {
		return obrigInfSolicitanteCons;
	}

	public void setObrigInfSolicitanteCons(Short obrigInfSolicitanteCons) {
		this.obrigInfSolicitanteCons = obrigInfSolicitanteCons;
	}

	/**
	 * The column is sized for at most 50 characters, so longer masks do not fit.
	 */
	@Column(name = "mascara_cod_ativo", length = 50)
	@DinamycReportMethods(name = "Máscara Código Ativo")
	public String getMascaraCodigoAtivo() {
		return mascaraCodigoAtivo;
	}

	public void setMascaraCodigoAtivo(String mascaraCodigoAtivo) {
		this.mascaraCodigoAtivo = mascaraCodigoAtivo;
	}

	/**
	 * This link and the reservation link below are separate foreign-key columns pointing at
	 * CentroEstoque. They may reference the same centre or different ones, and both are loaded
	 * eagerly.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_OPCOES_MANUTENC_EQUIP_CC")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}
	
	/**
	 * Stored in ID_CENTRO_ESTOQUE_RESERVA, independently of ID_CENTRO_ESTOQUE above.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_CENTRO_ESTOQUE_RESERVA")
	@DinamycReportMethods(name = " Centro estoque reserva")
	@ForeignKey(name = "FK_OPCOES_MAN_ESTQ_RESERVA")
	public CentroEstoque getCentroEstoqueReserva() {
		return centroEstoqueReserva;
	}
	
	public void setCentroEstoqueReserva(CentroEstoque centroEstoqueReserva) {
		this.centroEstoqueReserva = centroEstoqueReserva;
	}

	/**
	 * Starts at 0 through its field initializer; its report label documents what 0 and 1 select.
	 */
	@Column(name = "TIPO_DATA_ULTIMA_MANUTENCAO")
	@DinamycReportMethods(name = "Tipo Data Ultima Manutencao(0-Data Programacao/1- Data Finalizacao)")
	public Short getTipoDataUltimaManutencao() {
		return tipoDataUltimaManutencao;
	}

	public void setTipoDataUltimaManutencao(Short tipoDataUltimaManutencao) {
		this.tipoDataUltimaManutencao = tipoDataUltimaManutencao;
	}

	@Column(name = "GERAR_NOVA_OS")
	@DinamycReportMethods(name = "Gerar Nova OS para Servicos Pendentes")
	public Short getGerarNovaOS() {
		return gerarNovaOS;
	}

	public void setGerarNovaOS(Short gerarNovaOS) {
		this.gerarNovaOS = gerarNovaOS;
	}

	/**
	 * Stored as an integer day count; combined with gerarNovaOS only by code outside this class,
	 * since nothing here links the two.
	 */
	@Column(name = "DIAS_NOVA_OS")
	@DinamycReportMethods(name = "Dias a partir da data de fechamento para gerar Nova OS")
	public Integer getDiasNovaOS() {
		return diasNovaOS;
	}

	public void setDiasNovaOS(Integer diasNovaOS) {
		this.diasNovaOS = diasNovaOS;
	}

	@Column(name = "GERAR_OS_PLANO_PELA_COLETA")
	@DinamycReportMethods(name = "Gerar OS do Plano pela tela de Coleta Acumulativa quando excedido."
			+ "(1-Sim/0-Nao)")
	public Short getGerarOsPlanoPelaColeta() {
		return gerarOsPlanoPelaColeta;
	}

	public void setGerarOsPlanoPelaColeta(Short gerarOsPlanoPelaColeta) {
		this.gerarOsPlanoPelaColeta = gerarOsPlanoPelaColeta;
	}

	@Column(name = "RESERVAR_ESTOQUE")
	@DinamycReportMethods(name = "Reservar estoque ao gerar ordem de serviço")
	public Short getReservarEstoque() {
		return reservarEstoque;
	}

	public void setReservarEstoque(Short reservarEstoque) {
		this.reservarEstoque = reservarEstoque;
	}

	/**
	 * The Java property name and the column name GERAR_NEC_COMRA differ in spelling; the mapping
	 * uses the column name exactly as written.
	 */
	@Column(name = "GERAR_NEC_COMRA")
	@DinamycReportMethods(name = "Gerar necessidade de compra")
	public Short getGerarNecessidadeCompra() {
		return gerarNecessidadeCompra;
	}

	public void setGerarNecessidadeCompra(Short gerarNecessidadeCompra) {
		this.gerarNecessidadeCompra = gerarNecessidadeCompra;
	}

	@Column(name = "UTILIZAR_NUM_FOGO")
	@DinamycReportMethods(name = "Utilizar Numero de Fogo")
	public Short getUtilizarNumFogo() {
		return utilizarNumFogo;
	}

	public void setUtilizarNumFogo(Short utilizarNumFogo) {
		this.utilizarNumFogo = utilizarNumFogo;
	}

	@Column(name = "MOVIMENTAR_PNEU_ESTOQUE")
	@DinamycReportMethods(name = "Movimentar Pneus Estoque")
	public Short getMovimentarPneuEstoque() {
		return movimentarPneuEstoque;
	}

	public void setMovimentarPneuEstoque(Short movimentarPneuEstoque) {
		this.movimentarPneuEstoque = movimentarPneuEstoque;
	}

	@Column(name = "VERIFICAR_OS_ABERTA_ATIVO")
	@DinamycReportMethods(name = "Verificar OS Aberta para Ativo")
	public Short getVerificarOSAbertaAtivo() {
		return verificarOSAbertaAtivo;
	}

	public void setVerificarOSAbertaAtivo(Short verificarOSAbertaAtivo) {
		this.verificarOSAbertaAtivo = verificarOSAbertaAtivo;
	}

	@Column(name = "gerar_diagnostico_fechamento")
	@DinamycReportMethods(name = "Gerar Diagnostico Fechamento")
	public Short getGerarDiagnosticoFechamento() {
		return gerarDiagnosticoFechamento;
	}

	public void setGerarDiagnosticoFechamento(
			Short gerarDiagnosticoFechamento) {
		this.gerarDiagnosticoFechamento = gerarDiagnosticoFechamento;
	}
	
	/**
	 * Mixed-case column name; whether case matters depends on how the database treats unquoted
	 * identifiers.
	 */
	@Column(name = "lib_inf_alt_cen_Est_f_os")
	@DinamycReportMethods(name = "Liberar Inf. Alt. Centro Est. Fechamento OS")
	public Short getLibInfAltCenEstFechOS() {
		return libInfAltCenEstFechOS;
	}
	
	public void setLibInfAltCenEstFechOS(Short libInfAltCenEstFechOS) {
		this.libInfAltCenEstFechOS = libInfAltCenEstFechOS;
	}
}
