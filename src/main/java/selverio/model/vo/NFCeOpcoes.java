/*
 * Maps one row of NFCE_OPCOES: a set of Short settings tied to an Empresa and to a SituacaoPedidos
 * record. JPA reads and writes state through the annotated getters and setters, both associations
 * load lazily, and a timestamp column guards concurrent updates. Equality and hashing rest on the
 * generated identifier alone, so two loaded copies of one row compare equal even when their other
 * fields differ.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NFCE_OPCOES.
 */
@Entity
@Table(name = "NFCE_OPCOES")
@QueryClassFinder(name = "NFCe Opcoes")
@DinamycReportClass(name = "NFCe Opcoes")
public class NFCeOpcoes implements Serializable {

	private Long identificador;
	private Empresa empresa;
	/**
	 * Every Short setting starts at 0, so an instance built in code stores 0 rather than null
	 * unless a setter runs; a null column on load still overwrites the default.
	 */
	private Short gerarTitulosDebitoCredito = 0;
	private Short gerarTituloDebCreditoApuracao = 0;
	private Short gerarMovBancarioCheque = 0;
	private Short gerarMovBancarioDinheiro = 0;
	private Short gerarMovimentoBancarioPix = 0;
	private Short agruparMovimentoPix = 0;
	private Short gerarMovBancarioVendasAVista = 0;
	private Short gerarMovBancarioDiferencaCaixa = 0;
	private Short gerarMovBancarioSangriaSuprimento = 0;
	/**
	 * Optional; left null, it writes null to ID_SIT_PED_VENDA_CONSIGNADA.
	 */
	private SituacaoPedidos situacaoPedidosVendaConsignada;
	private Timestamp dataAtualizacao;

	/**
	 * Filled from sequence GEN_NFCE_OPCOES when the entity is persisted, so it is null before
	 * that. Mapping sits on getters, which makes JPA use property access: code added to any setter
	 * also runs while rows are loaded.
	 */
	@Id
	@Column(name = "ID_NFCE_OPCOES")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_OPCOES")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the returned Empresa may be an uninitialized proxy; in Hibernate, reading its
	 * fields after the session closes throws, so touch it inside the session or fetch it in the
	 * query.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_NFCE_OPCOES_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "GERAR_TITULOS_DEBITO_CREDITO")
	@DinamycReportMethods(name = "Gerar Titulos Debito Credito")
	public Short getGerarTitulosDebitoCredito() {
		return gerarTitulosDebitoCredito;
	}

	public void setGerarTitulosDebitoCredito(Short gerarTitulosDebitoCredito) {
		this.gerarTitulosDebitoCredito = gerarTitulosDebitoCredito;
	}

	@Column(name = "GERAR_TIT_DEB_CRED_APURACAO")
	@DinamycReportMethods(name = "Gerar Titulo Deb Credito Apuracao")
	public Short getGerarTituloDebCreditoApuracao() {
		return gerarTituloDebCreditoApuracao;
	}

	public void setGerarTituloDebCreditoApuracao(Short gerarTituloDebCreditoApuracao) {
		this.gerarTituloDebCreditoApuracao = gerarTituloDebCreditoApuracao;
	}

	@Column(name = "GERAR_MOV_BANCARIO_CHEQUE")
	@DinamycReportMethods(name = "Gerar Mov Bancario Cheque")
	public Short getGerarMovBancarioCheque() {
		return gerarMovBancarioCheque;
	}

	public void setGerarMovBancarioCheque(Short gerarMovBancarioCheque) {
		this.gerarMovBancarioCheque = gerarMovBancarioCheque;
	}

	@Column(name = "GERAR_MOV_BANCARIO_DINHEIRO")
	@DinamycReportMethods(name = "Gerar Mov Bancario Dinheiro")
	public Short getGerarMovBancarioDinheiro() {
		return gerarMovBancarioDinheiro;
	}

	public void setGerarMovBancarioDinheiro(Short gerarMovBancarioDinheiro) {
		this.gerarMovBancarioDinheiro = gerarMovBancarioDinheiro;
	}

	@Column(name = "GERAR_MOVIMENTO_BANCARIO_PIX")
	@DinamycReportMethods(name = "Gerar Movimento Bancario Pix")
	public Short getGerarMovimentoBancarioPix() {
		return gerarMovimentoBancarioPix;
	}

	public void setGerarMovimentoBancarioPix(Short gerarMovimentoBancarioPix) {
		this.gerarMovimentoBancarioPix = gerarMovimentoBancarioPix;
	}

	@Column(name = "AGRUPAR_MOVIMENTO_PIX")
	@DinamycReportMethods(name = "Agrupar Movimento Pix")
	public Short getAgruparMovimentoPix() {
		return agruparMovimentoPix;
	}

	public void setAgruparMovimentoPix(Short agruparMovimentoPix) {
		this.agruparMovimentoPix = agruparMovimentoPix;
	}

	@Column(name = "GERAR_MOV_BANC_VENDAS_A_VISTA")
	@DinamycReportMethods(name = "Gerar Mov Bancario Vendas AVista")
	public Short getGerarMovBancarioVendasAVista() {
		return gerarMovBancarioVendasAVista;
	}

	public void setGerarMovBancarioVendasAVista(Short gerarMovBancarioVendasAVista) {
		this.gerarMovBancarioVendasAVista = gerarMovBancarioVendasAVista;
	}

	@Column(name = "GERAR_MOV_BANC_DIF_CAIXA")
	@DinamycReportMethods(name = "Gerar Mov Bancario Diferenca Caixa")
	public Short getGerarMovBancarioDiferencaCaixa() {
		return gerarMovBancarioDiferencaCaixa;
	}

	public void setGerarMovBancarioDiferencaCaixa(Short gerarMovBancarioDiferencaCaixa) {
		this.gerarMovBancarioDiferencaCaixa = gerarMovBancarioDiferencaCaixa;
	}

	@Column(name = "GERAR_MOV_BANC_SANGRIA_SUPRIM")
	@DinamycReportMethods(name = "Gerar Mov Bancario Sangria Suprimento")
	public Short getGerarMovBancarioSangriaSuprimento() {
		return gerarMovBancarioSangriaSuprimento;
	}

	public void setGerarMovBancarioSangriaSuprimento(Short gerarMovBancarioSangriaSuprimento) {
		this.gerarMovBancarioSangriaSuprimento = gerarMovBancarioSangriaSuprimento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SIT_PED_VENDA_CONSIGNADA")
	@ForeignKey(name = "FK_NFCE_OPC_SIT_PEDID_VENDA_CON")
	@DinamycReportMethods(name = "Situacao Pedidos Venda Consignada")
	public SituacaoPedidos getSituacaoPedidosVendaConsignada() {
		return situacaoPedidosVendaConsignada;
	}

	public void setSituacaoPedidosVendaConsignada(SituacaoPedidos situacaoPedidosVendaConsignada) {
		this.situacaoPedidosVendaConsignada = situacaoPedidosVendaConsignada;
	}

	/**
	 * Serves as the optimistic-lock version: the provider sets this timestamp on each update and
	 * checks the previous value in that update, so writing from a stale copy fails instead of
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

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so a null argument returns false here.
		if (!(other instanceof NFCeOpcoes)) {
			return false;
		}
		NFCeOpcoes castOther = (NFCeOpcoes) other;
		// An unsaved argument equals nothing, even if every other field matches.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Compares identifiers only: if this instance is unsaved and the argument holds 7,
		// EqualsBuilder compares null with 7 and yields false; two copies both holding 7 yield
		// true.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone, in step with equals; all unsaved instances share one hash,
		// and assigning the identifier on persist changes it, so an instance put in a HashSet
		// before saving is not found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Shows only the identifier, so an unsaved instance prints as null.
		return String.valueOf(getIdentificador());
	}
}
