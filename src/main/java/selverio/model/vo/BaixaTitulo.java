/*
 * Holds one BAIXA_TITULO row tied to a Titulo as a JPA entity, with its principal, interest, fine,
 * discount, rebate, bank and registry expenses, IOF and PIS, COFINS, social contribution and IR
 * amounts, plus links to a cheque, groupings, accounting entries and SPED PIS/COFINS rows. Most
 * amount setters, and setTitulo, call atualizaValorOperacao, which rebuilds totalOperacao from the
 * current amounts. It uses one of two sign patterns, chosen by the titulo's getPagRec value. The
 * other setters only store their value, so totalOperacao reflects them only after a later
 * recomputing call. The same getters carry the mapping, query finder and report annotations.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table (name="BAIXA_TITULO")
@QueryClassFinder(name = "Baixa de Título")
@DinamycReportClass (name = "Baixa de Título")
public class BaixaTitulo implements Serializable {

	private Long identificador;
	private Titulo titulo;
	private Double valor;
	private Double vrJuros;
	private Double vrDesconto;
	private Double vrAtualizacaoMonetaria;
	private Double vrDespBancariaPaga;
	private Double vrDespBancariaRecebida;
	private Double vrMulta;
	private Double saldoBaixa;
	private Double vrPis;
	private Double vrConfins;
	private Double vrIR;
	private Double vrContribSocial;
	// Derived value: every recomputing setter overwrites it through atualizaValorOperacao, and a
	// value stored with setTotalOperacao lasts only until the next such call.
	private Double totalOperacao;
	private Double vrAbatimento;
	private Double vrIofPago;
	private Double vrIofRecebido;
	private Cheque cheque;
	private String observacao;
	private GrupoDeBaixa grupodeBaixa;
	// Left null by the constructor, unlike the amount fields, so callers reading it must handle
	// null.
	private Boolean marcarContabilizacao;
	private ContasBaixa contasBaixa;
	private LancamentoCtbGerencial lancamentoCtbGerencial;
	private List<LancamentoCtbGerencial> lancCTbGerencialLiquidacao;
	private List<BaixaTituloSpedPis> baixaTituloSpedPis;
	private List<BaixaTituloSpedCofins> baixaTituloSpedCofins;
	private Double vrDespesaCartorio;
	private Double vrMultaEmbutido;
	private Double vrJurosEmbutido;
	private Double valorAdicional;
	private GrupoDeBaixaFormas grupoDeBaixaFormas;
	// These five start at 0.0 from their initializers rather than from the constructor, and none
	// of them enters the totalOperacao sum.
	private Double vrAtualizacaoMonetariaRecebida = 0.0;
	private Double vrAtualizacaoMonetariaPaga = 0.0;
	private Double vrDespesaCartorioPaga = 0.0;
	private Double vrDespesaCartorioRecebida = 0.0;
	private Double vrTaxaCartao = 0.0;

	// Zeroes the amounts so sums and reports start from 0.0 rather than null, and creates empty
	// lists. Associations and marcarContabilizacao stay null.
	public BaixaTitulo() {
		this.valor = 0.0;
		this.vrJuros = 0.0;
		this.vrDesconto = 0.0;
		this.vrAbatimento = 0.0;
		this.vrAtualizacaoMonetaria = 0.0;
		this.vrDespBancariaPaga = 0.0;
		this.vrDespBancariaRecebida = 0.0;
		this.vrMulta = 0.0;
		this.saldoBaixa = 0.0;
		this.vrPis = 0.0;
		this.vrConfins = 0.0;
		this.vrContribSocial = 0.0;
		this.totalOperacao = 0.0;
		this.vrIofPago = 0.0;
		this.vrIofRecebido = 0.0;
		// Runs while titulo is still null, so neither branch applies and totalOperacao becomes
		// 0.0. Fields assigned below are still null here, which the sum treats as zero anyway.
		atualizaValorOperacao();
		this.baixaTituloSpedPis = new ArrayList<BaixaTituloSpedPis>();
		this.baixaTituloSpedCofins = new ArrayList<BaixaTituloSpedCofins>();
		this.lancCTbGerencialLiquidacao = new ArrayList<LancamentoCtbGerencial>();
		this.vrDespesaCartorio = 0.0;
		this.vrMultaEmbutido = 0.0;
		this.vrJurosEmbutido = 0.0;
		this.valorAdicional = 0.0;
	        this.vrIR= 0.0;
	}


	@Id
	@Column(name = "ID_BAIXA_TITULO", nullable = false)
	@GeneratedValue (generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(sequenceName="GEN_BAIXA_TITULO", name="sequence")
	@QueryFieldsFinder (fields = { 
			@QueryFieldFinder (field = "identificador", name="Id. Baixa Titulo")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Override
	public String toString() {
		// Returns an empty string when titulo, or its identificador, is null, for example on
		// a new instance.
		if (this.getTitulo() == null || this.getTitulo().getIdentificador() == null)
			return "";
		return this.getTitulo().getIdentificador().toString();
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null and for other types, so both are rejected here.
		if ( !(other instanceof BaixaTitulo) )
			return false;
		BaixaTitulo castOther = (BaixaTitulo) other;
		if (castOther == null)
			return false;
		// Until both sides have an identificador, equality falls back to Object identity, so two
		// unsaved instances are equal only if they are the same object. After that, only the
		// identificador value counts.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return super.equals(other);
		else
			return this.getIdentificador().equals(castOther.getIdentificador());
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null identificador hashes to
		// 629, while a saved one hashes from its value. The hash therefore changes once the id is
		// assigned. Put instances into hash-based collections only after identificador is set.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity=Titulo.class,fetch=FetchType.LAZY)
	@JoinColumn(name="ID_TITULO")
	@QueryFieldsFinder (fields = { 
			@QueryFieldFinder (field = "titulo.identificador", name="Nr. Título"),
			@QueryFieldFinder (field = "titulo.pessoa.identificador", name="Identificador Pessoa"),
			@QueryFieldFinder (field = "titulo.pessoa.nome", name="Pessoa"),
			@QueryFieldFinder (field = "titulo.pessoa.complemento.cnpj", name="CNPJ/CPF", length = 18),
			@QueryFieldFinder (field = "titulo.valor", name="Valor", length = 18),
			@QueryFieldFinder (field = "titulo.dataEmissao", name="Emissao", length = 18),
			@QueryFieldFinder (field = "titulo.dataVencimento", name="Vencimento", length = 18)})
	@DinamycReportMethods(name = "Título")	
	@ForeignKey(name="FK_baixa_titulo_titulo")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
		// The titulo decides which sign pattern atualizaValorOperacao uses, so the total is
		// rebuilt here even when no amount changed.
		this.atualizaValorOperacao();
	}

	@Column(name="VALOR", precision=2, scale=15, nullable=false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
		this.atualizaValorOperacao();
	}

	@Column(name="VR_JUROS", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Juros")
	public Double getVrJuros() {
		return vrJuros;
	}

	public void setVrJuros(Double vrJuros) {
		this.vrJuros = vrJuros;
		this.atualizaValorOperacao();
	}

	@Column(name="VR_DESCONTO", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Desconto")
	public Double getVrDesconto() {
		return vrDesconto;
	}

	public void setVrDesconto(Double vrDesconto) {
		this.vrDesconto = vrDesconto;
		this.atualizaValorOperacao();
	}

	@Column(name="VR_ATUALIZACAO_MONETARIA", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Atualização Monetária")
	public Double getVrAtualizacaoMonetaria() {
		return vrAtualizacaoMonetaria;
	}


	public void setVrAtualizacaoMonetaria(Double vrAtualizacaoMonetaria) {
		this.vrAtualizacaoMonetaria = vrAtualizacaoMonetaria;
		this.atualizaValorOperacao();
	}


	@Column(name="VR_MULTA", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Multa")
	public Double getVrMulta() {
		return vrMulta;
	}


	public void setVrMulta(Double vrMulta) {
		this.vrMulta = vrMulta;
		this.atualizaValorOperacao();
	}

	@Column(name="VR_PIS", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor PIS")
	public Double getVrPis() {
		return vrPis;
	}


	// Stores the argument as vrPis only; vrConfins and vrContribSocial have their own setters, and
	// all three are subtracted from the total.
	public void setVrPis(Double vrPisCofinsContribSocial) {
		this.vrPis = vrPisCofinsContribSocial;
		this.atualizaValorOperacao();
	}

	// Cascade ALL includes persist and remove, so saving or deleting this row also saves or
	// deletes the referenced Cheque.
	@ManyToOne(targetEntity=Cheque.class, fetch=FetchType.LAZY, cascade = {CascadeType.ALL})
	@Cascade(value=org.hibernate.annotations.CascadeType.ALL)
	@JoinColumn(name="ID_CHEQUE")
	@DinamycReportMethods(name = "Cheque")
	@ForeignKey(name="FK_baixa_titulo_cheque")
	public Cheque getCheque() {
		return cheque;
	}

	public void setCheque(Cheque cheque) {
		this.cheque = cheque;
	}

	@ManyToOne(targetEntity=GrupoDeBaixa.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_GRUPO_BAIXA")
	@DinamycReportMethods(name = "Grupo Baixa")
	@ForeignKey(name="FK_baixa_titulo_gr_baixa")
	public GrupoDeBaixa getGrupodeBaixa() {
		return grupodeBaixa;
	}

	public void setGrupodeBaixa(GrupoDeBaixa grupodeBaixa) {
		this.grupodeBaixa = grupodeBaixa;
	}

	@Column(name="VR_CONFINS", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Confins")
	public Double getVrConfins() {
		return vrConfins;
	}

	public void setVrConfins(Double vrConfins) {
		this.vrConfins = vrConfins;
		this.atualizaValorOperacao();
	}

	@Column(name="VR_CONTRIB_SOCIAL", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Contribuição Social")
	public Double getVrContribSocial() {
		return vrContribSocial;
	}

	public void setVrContribSocial(Double vrContribSocial) {
		this.vrContribSocial = vrContribSocial;
		this.atualizaValorOperacao();
	}

	// Transient: never written to BAIXA_TITULO and not part of totalOperacao. It holds whatever a
	// caller last set, starting at 0.0.
	@Transient
	@DinamycReportMethods(name = "Saldo Baixa")
	public Double getSaldoBaixa() {
		return saldoBaixa;
	}

	public void setSaldoBaixa(Double saldoBaixa) {
		this.saldoBaixa = saldoBaixa;
	}

	@Column(name = "observacao", length=500)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	// Transient flag kept only in memory; it is null until a caller sets it.
	@Transient
	@DinamycReportMethods(name = "Marcar Contabilização")
	public Boolean getMarcarContabilizacao() {
		return marcarContabilizacao;
	}

	public void setMarcarContabilizacao(Boolean isMarcarContabilizacao) {
		this.marcarContabilizacao = isMarcarContabilizacao;
	}

	// With cascade ALL, the ContasBaixa is persisted, merged and removed together with this row.
	@OneToOne(cascade = CascadeType.ALL, fetch=FetchType.LAZY)
	@JoinColumn(name = "id_contas_baixa")
	@DinamycReportMethods(name = "Contas Baixa")
	@ForeignKey(name="FK_baixa_titulo_contas_baixa")
	public ContasBaixa getContasBaixa() {
		return contasBaixa;
	}

	public void setContasBaixa(ContasBaixa contasBaixa) {
		this.contasBaixa = contasBaixa;
	}

	// Cascade ALL plus DELETE_ORPHAN ties the referenced LancamentoCtbGerencial's lifecycle to
	// this row, so deleting the row also removes that entry.
	@ManyToOne(cascade=CascadeType.ALL,targetEntity=LancamentoCtbGerencial.class, fetch=FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@JoinColumn(name="ID_LANC_CTB_GERENCIAL")
	@DinamycReportMethods(name = "Lançamento CTB Gerencial")
	@ForeignKey(name="FK_baixa_titulo_lanc_ger")
	public LancamentoCtbGerencial getLancamentoCtbGerencial() {
		return lancamentoCtbGerencial;
	}

	public void setLancamentoCtbGerencial(LancamentoCtbGerencial lancamentoCtbGerencial) {
		this.lancamentoCtbGerencial = lancamentoCtbGerencial;
	}

	// Recomputes totalOperacao from the fifteen amount fields it reads, treating each null as
	// zero. vrIR, the embutido fields, vrTaxaCartao, saldoBaixa and the four paga/recebida fields
	// added later do not enter the sum.
	private void atualizaValorOperacao() {

		double vlr = 0.0;
		// A pagRec of 0 selects this branch. A titulo whose pagRec is null or non-zero falls to
		// the else branch, and a null titulo skips both, leaving vlr at 0.0.
		if (this.titulo != null && this.titulo.getPagRec() != null && this.titulo.getPagRec().shortValue() == 0) {

			// Here paid bank expenses and paid IOF add while received ones subtract. Example:
			// valor 100, vrJuros 5, vrDespBancariaPaga 2, vrDesconto 10 gives 100 + 2 + 5 - 10 =
			// 97.
			vlr = ((this.valor 					 != null) ? this.valor.doubleValue() : 0) +
				((this.vrAtualizacaoMonetaria 	 != null) ? this.vrAtualizacaoMonetaria.doubleValue()  : 0) +
				((this.vrDespBancariaPaga	 	 != null) ? this.vrDespBancariaPaga.doubleValue() : 0) +
				((this.valorAdicional 	 		 != null) ? this.valorAdicional.doubleValue() : 0) +
				((this.vrIofPago    	 		 != null) ? this.vrIofPago.doubleValue() : 0) -
				((this.vrDespBancariaRecebida 	 != null) ? this.vrDespBancariaRecebida.doubleValue() : 0) -
				((this.vrIofRecebido 	 		 != null) ? this.vrIofRecebido.doubleValue() : 0) +
			    ((this.vrJuros 					 != null) ? this.vrJuros.doubleValue() : 0) +
				((this.vrMulta 					 != null) ? this.vrMulta.doubleValue() : 0) +
				((this.vrDespesaCartorio 	 	 != null) ? this.vrDespesaCartorio.doubleValue() : 0) -
				((this.vrConfins 				 != null) ? this.vrConfins.doubleValue() : 0) -
				((this.vrPis 					 != null) ? this.vrPis.doubleValue() : 0) -
				((this.vrContribSocial 			 != null) ? this.vrContribSocial.doubleValue() : 0) -
				((this.vrDesconto 				 != null) ? this.vrDesconto.doubleValue() : 0) -
				((this.vrAbatimento 			 != null) ? this.vrAbatimento.doubleValue() : 0);

		} else if (this.titulo != null) {

			// Here the bank expense and IOF signs are reversed: paid ones subtract and received
			// ones add. The same inputs as above (valor 100, vrJuros 5, vrDespBancariaPaga 2,
			// vrDesconto 10) give 100 - 2 + 5 - 10 = 93. Interest, fine, registry expense,
			// valorAdicional and monetary update still add, and taxes, discount and rebate still
			// subtract.
			vlr = ((this.valor 					 != null) ? this.valor.doubleValue() : 0) +
					((this.vrAtualizacaoMonetaria 	 != null) ? this.vrAtualizacaoMonetaria.doubleValue()  : 0) -
					((this.vrDespBancariaPaga	 	 != null) ? this.vrDespBancariaPaga.doubleValue() : 0) -
					((this.vrIofPago    	 		 != null) ? this.vrIofPago.doubleValue() : 0) +
					((this.vrDespBancariaRecebida 	 != null) ? this.vrDespBancariaRecebida.doubleValue() : 0) +
					((this.valorAdicional 	 		 != null) ? this.valorAdicional.doubleValue() : 0) +
					((this.vrIofRecebido 	 		 != null) ? this.vrIofRecebido.doubleValue() : 0) +
				    ((this.vrJuros 					 != null) ? this.vrJuros.doubleValue() : 0) +
					((this.vrMulta 					 != null) ? this.vrMulta.doubleValue() : 0) +
					((this.vrDespesaCartorio 	 	 != null) ? this.vrDespesaCartorio.doubleValue() : 0) -
					((this.vrConfins 				 != null) ? this.vrConfins.doubleValue() : 0) -
					((this.vrPis 					 != null) ? this.vrPis.doubleValue() : 0) -
					((this.vrContribSocial 			 != null) ? this.vrContribSocial.doubleValue() : 0) -
					((this.vrDesconto 				 != null) ? this.vrDesconto.doubleValue() : 0) -
					((this.vrAbatimento 			 != null) ? this.vrAbatimento.doubleValue() : 0);
		}

		// Always runs, so a null titulo resets a previously computed total to 0.0.
		this.setTotalOperacao(vlr);
	}

	@Column(name="VR_DESP_BANCARIA_paga", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Desp. Banc. Paga")
	public Double getVrDespBancariaPaga() {
		return vrDespBancariaPaga;
	}

	public void setVrDespBancariaPaga(Double vrDespBancariaPaga) {
		this.vrDespBancariaPaga = vrDespBancariaPaga;
		this.atualizaValorOperacao();
	}

	@Column(name="VR_DESP_BANCARIA_rec", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Desp. Banc. Recebida")
	public Double getVrDespBancariaRecebida() {
		return vrDespBancariaRecebida;
	}

	public void setVrDespBancariaRecebida(Double vrDespBancariaRecebida) {
		this.vrDespBancariaRecebida = vrDespBancariaRecebida;
		this.atualizaValorOperacao();
	}

	// The stored column is the last value written to totalOperacao, whether computed or set
	// directly.
	@Column(name="total_operacao", precision=2, scale=15)
	@DinamycReportMethods(name = "Total Operacao")
	public Double getTotalOperacao() {
		return totalOperacao;
	}

	public void setTotalOperacao(Double totalOperacao) {
		this.totalOperacao = totalOperacao;
	}

	@Column(name="VR_ABATIMENTO", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Abatimento")
	public Double getVrAbatimento() {
		return vrAbatimento;
	}

	// Stores the rebate without recomputing, even though the sum subtracts it. Set it before a
	// recomputing setter such as setValor or setTitulo, or the total misses it.
	public void setVrAbatimento(Double vrAbatimento) {
		this.vrAbatimento = vrAbatimento;
	}

	@Column(name="VR_IOF_PAGO", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor IOF Pago")
	public Double getVrIOFPago() {
		return vrIofPago;
	}

	// Writes the same field as setVrIofPago; neither recomputes, so the total picks up the new IOF
	// only on a later recomputing call.
	public void setVrIOFPago(Double vrIofPago) {
		this.vrIofPago = vrIofPago;
	}

	@Column(name="VR_IOF_RECEBIDO", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor IOF Recebido")
	public Double getVrIOFRecebido() {
		return vrIofRecebido;
	}

	public void setVrIOFRecebido(Double vrIofRecebido) {
		this.vrIofRecebido = vrIofRecebido;
	}

	// The link lives in the join table BAIXA_TIT_LANC_CTB_GERENCIAL, and orphanRemoval deletes an
	// entry that is removed from the list. With Hibernate's delete-orphan handling, change the
	// list in place rather than replacing it on a managed instance.
	@OneToMany(cascade=CascadeType.ALL, orphanRemoval=true, fetch=FetchType.LAZY)
	@JoinTable(name="BAIXA_TIT_LANC_CTB_GERENCIAL",
			joinColumns=@JoinColumn(name="ID_BAIXA_TITULO"),
			inverseJoinColumns=@JoinColumn(name="ID_LANC_CTB_GERENCIAL"))
	@Cascade(value=org.hibernate.annotations.CascadeType.ALL)
	@DinamycReportMethods(name = "Lancamento Ctb. Gerencial")
	@Fetch(value=FetchMode.SELECT)
	@ForeignKey(name="FK_BAIXA_TIT_LANC_CTB_GER_ba", inverseName="FK_BAIXA_TIT_LANC_CTB_GER_lanc")
	public List<LancamentoCtbGerencial> getLancCTbGerencialLiquidacao() {
		return lancCTbGerencialLiquidacao;
	}

	public void setLancCTbGerencialLiquidacao(List<LancamentoCtbGerencial> lancCTbGerencialLiquidacao) {
		this.lancCTbGerencialLiquidacao = lancCTbGerencialLiquidacao;
	}

	// mappedBy makes each BaixaTituloSpedPis own the link, so a child stores its relation only
	// when its own baixaTitulo points back here. Adding it to this list alone is not enough.
	@OneToMany(mappedBy="baixaTitulo", fetch=FetchType.LAZY, cascade=CascadeType.ALL, orphanRemoval=true)
	@Cascade(value=org.hibernate.annotations.CascadeType.ALL)
	@Fetch(value=FetchMode.SELECT)
	@DinamycReportMethods(name = "Baixas Título Sped Pis")
	public List<BaixaTituloSpedPis> getBaixaTituloSpedPis() {
		return baixaTituloSpedPis;
	}


	public void setBaixaTituloSpedPis(List<BaixaTituloSpedPis> baixaTituloSpedPis) {
		this.baixaTituloSpedPis = baixaTituloSpedPis;
	}

	// Same ownership rule as the PIS list: each BaixaTituloSpedCofins must point back through its
	// baixaTitulo field.
	@OneToMany(mappedBy="baixaTitulo", fetch=FetchType.LAZY, cascade=CascadeType.ALL, orphanRemoval=true)
	@Cascade(value=org.hibernate.annotations.CascadeType.ALL)
	@Fetch(value=FetchMode.SELECT)
	@DinamycReportMethods(name = "Baixas Título Sped Cofins")
	public List<BaixaTituloSpedCofins> getBaixaTituloSpedCofins() {
		return baixaTituloSpedCofins;
	}


	public void setBaixaTituloSpedCofins(List<BaixaTituloSpedCofins> baixaTituloSpedCofins) {
		this.baixaTituloSpedCofins = baixaTituloSpedCofins;
	}

	@Column(name="vr_despesa_cartorio", precision=2, scale=15)
	@DinamycReportMethods(name = "Valor Despesa Cartorio")
	public Double getVrDespesaCartorio() {
		return vrDespesaCartorio;
	}

	// Adds to the total in both branches, but this setter does not recompute, so a later
	// recomputing setter is needed before totalOperacao includes it.
	public void setVrDespesaCartorio(Double vrDespesaCartorio) {
		this.vrDespesaCartorio = vrDespesaCartorio;
	}

	// Stored and reported only; this field does not enter the totalOperacao sum.
	@Column(name="vr_multa_embutido", precision=2, scale=15)
	@DinamycReportMethods(name = "Multa embutido")
	public Double getVrMultaEmbutido() {
		return vrMultaEmbutido;
	}

	public void setVrMultaEmbutido(Double vrMultaEmbutido) {
		this.vrMultaEmbutido = vrMultaEmbutido;
	}

	// Like vrMultaEmbutido, this is kept separate from vrJuros and is not summed into
	// totalOperacao.
	@Column(name="vr_juros_embutido", precision=2, scale=15)
	@DinamycReportMethods(name = "Juros Embutido")
	public Double getVrJurosEmbutido() {
		return vrJurosEmbutido;
	}

	public void setVrJurosEmbutido(Double vrJurosEmbutido) {
		this.vrJurosEmbutido = vrJurosEmbutido;
	}

	@Column(name="valor_adicional", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Adicional")
	public Double getValorAdicional() {
		return valorAdicional;
	}

	// Enters the total in both branches, but setting it here does not recompute totalOperacao.
	public void setValorAdicional(Double valorAdicional) {
		this.valorAdicional = valorAdicional;
	}
	
	// Persisted in valor_ir but never read by atualizaValorOperacao, so IR does not reduce
	// totalOperacao.
	@Column(name="valor_ir", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor IR")
	public Double getVrIR() {
		return vrIR;
	}

	public void setVrIR(Double vrIR) {
		this.vrIR = vrIR;
	}

	

	// Lazy, with no cascade, so the referenced GrupoDeBaixaFormas must already be persisted when
	// this row is saved.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = GrupoDeBaixaFormas.class)
	@JoinColumn(name = "ID_GRUPO_BAIXA_FORMAS")
	@ForeignKey(name = "FK_BAIXA_TITULO_GRUPO_DE_BAIXA")
	@DinamycReportMethods(name = "Grupo De Baixa Formas")
	public GrupoDeBaixaFormas getGrupoDeBaixaFormas() {
		return grupoDeBaixaFormas;
	}

	public void setGrupoDeBaixaFormas(GrupoDeBaixaFormas grupoDeBaixaFormas) {
		this.grupoDeBaixaFormas = grupoDeBaixaFormas;
	}

	@Column(name = "VR_ATUALIZAC_MONETARIA_RECEBIDA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Atualizacao Monetaria Recebida")
	public Double getVrAtualizacaoMonetariaRecebida() {
		return vrAtualizacaoMonetariaRecebida;
	}

	public void setVrAtualizacaoMonetariaRecebida(Double vrAtualizacaoMonetariaRecebida) {
		this.vrAtualizacaoMonetariaRecebida = vrAtualizacaoMonetariaRecebida;
	}

	@Column(name = "VR_ATUALIZACAO_MONETARIA_PAGA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Atualizacao Monetaria Paga")
	public Double getVrAtualizacaoMonetariaPaga() {
		return vrAtualizacaoMonetariaPaga;
	}

	public void setVrAtualizacaoMonetariaPaga(Double vrAtualizacaoMonetariaPaga) {
		this.vrAtualizacaoMonetariaPaga = vrAtualizacaoMonetariaPaga;
	}

	@Column(name = "VR_DESPESA_CARTORIO_PAGA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Despesa Cartorio Paga")
	public Double getVrDespesaCartorioPaga() {
		return vrDespesaCartorioPaga;
	}

	public void setVrDespesaCartorioPaga(Double vrDespesaCartorioPaga) {
		this.vrDespesaCartorioPaga = vrDespesaCartorioPaga;
	}

	@Column(name = "VR_DESPESA_CARTORIO_RECEBIDA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Despesa Cartorio Recebida")
	public Double getVrDespesaCartorioRecebida() {
		return vrDespesaCartorioRecebida;
	}

	public void setVrDespesaCartorioRecebida(Double vrDespesaCartorioRecebida) {
		this.vrDespesaCartorioRecebida = vrDespesaCartorioRecebida;
	}

	// Stored and reported only; the card fee does not enter totalOperacao.
	@Column(name = "VR_TAXA_CARTAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vr Taxa Cartao")
	public Double getVrTaxaCartao() {
		return vrTaxaCartao;
	}

	public void setVrTaxaCartao(Double vrTaxaCartao) {
		this.vrTaxaCartao = vrTaxaCartao;
	}

	/**
	 * Reads vrIofPago under the name some callers use; not mapped on its own.
	 */
	@Transient
	public Double getVrIofPago() {
		return vrIofPago;
	}

	// Shares vrIofPago with setVrIOFPago, so whichever setter runs last wins.
	public void setVrIofPago(Double vrIofPago) {
		this.vrIofPago = vrIofPago;
	}

	/**
	 * Reads vrIofRecebido under the name some callers use; not mapped on its own.
	 */
	@Transient
	public Double getVrIofRecebido() {
		return vrIofRecebido;
	}

}
