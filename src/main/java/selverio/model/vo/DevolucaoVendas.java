/*
 * Maps one sales return to the DEVOL_VENDAS table through JPA/Hibernate, with the mapping
 * annotations on the getters, so Hibernate reads and writes state through these accessors rather
 * than through the fields. A return links to the invoices, settlement groups, title and account
 * plan it uses as lazy many-to-one references, and owns four child collections whose rows hold the
 * foreign key back to it. Monetary totals and a set of Short option flags with defaults describe
 * what the return does. Equality and hashing are keyed on the sequence-generated identifier, with
 * instance identity used until one is assigned.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.constants.ConstantsDevolucaoVendas;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity

@Table (name = "DEVOL_VENDAS")

@QueryClassFinder (name = "Devolucao Vendas")
@DinamycReportClass (name = "Devolucao Vendas")

public class DevolucaoVendas implements Serializable {

	// Null until the entity is persisted, when Hibernate fills it from sequence GEN_DEVOL_VENDAS.
	private Long identificador;
	private Date dataCadastro;
	private NotaFiscalPropria notaPropriaGerada;
	private NotaFiscalTerceiros notaTerceirosGerada;
	private GrupoDeBaixa grupoDeBaixa;
	// Child lists start empty instead of null so rows can be added to a new return before it is
	// saved; the same holds for the other three lists below.
	private List<DevolucaoVendasNFPropria> notasPropriaDevolvida = new ArrayList();
	private Empresa empresa;	
	private List<DevolucaoVendasLancComissao> lancamentosComissao = new ArrayList();
	private List<DevolucaoVendasItens> devolucaoItens = new ArrayList();
	// Amounts start at 0.0 so a fresh return writes zeros rather than nulls to the five value
	// columns.
	private Double valorTotalDevolucoes = 0.0;
	private Double valorBaixaDevolucao = 0.0;
	private Double valorCredito = 0.0;
	private Double valorDevolver = 0.0;
	private Double valorSaldoTitulosAberto = 0.0;
	private Titulo tituloDevolver;
	private Date dataVencimentoTituloDevolver;	
	// Option flags are Shorts stored as given, defaulting to 0; no range check happens in this
	// class, so any value set reaches the column.
	private Short gerarTituloBaixaDevolucao = 0;
	private Short gerarLancamentoEstornoComissao = 0;
	private Date dataLancamentoEstornoComissao;
	private GrupoDeBaixa grupoDeBaixaCredito;
	// Defaults to 1, which the report label on getTipoDevolucao reads as a sale return, 0 being a
	// purchase return.
	private Short tipoDevolucao = 1;
	private List<DevolucaoVendasNFTerceiros> notasTerceirosDevolvida = new ArrayList();
	private Short respeitarAliquotaIcmsDevolucao = 0;
	private Short respeitarAliquotaIpiDevolucao = 0;
	private Short respeitarAliquotaPisCofinsDevolucao = 0;
	// Starts as the DEVOLUCAO constant; the report label describes the column as 0 for a return
	// and 1 for an exchange.
	private Short devolucaoTroca = ConstantsDevolucaoVendas.DEVOLUCAO;
	private Short respeitarPlanoContaClienteFornecedor = 0;
	private PlanoConta planoConta;
	private Short naoGerarLancAdicional = 0;
	

	// Because @Id sits on this getter, Hibernate uses property access for the whole class and maps
	// the annotated getters, not the field declarations.
	@Id
	@Column  (name = "ID_DEVOL_VENDAS", nullable = false)
	@GeneratedValue  (generator="sequence", strategy = GenerationType.AUTO) 
	@SequenceGenerator  (name = "sequence", sequenceName = "GEN_DEVOL_VENDAS")

	@QueryFieldsFinder  (fields = {@QueryFieldFinder  (field="identificador", name = "Identificador")})

	@DinamycReportMethods (name = "Identificador")	
	public Long getIdentificador() {
		return identificador;
	}
	
	// Normally left to Hibernate; a value set by hand takes effect at once in equals, hashCode and
	// toString.
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


	// TemporalType.DATE keeps only the day, so any time of day in the Date is dropped on save and
	// reloads as midnight.
	@Column  (name = "data_cadastro")
	@Temporal  (TemporalType.DATE)
	
	@DinamycReportMethods (name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}


	// Cascade ALL on this many-to-one repeats save, merge and delete of the return on the
	// referenced NotaFiscalPropria, so deleting a return deletes that invoice too; the query
	// finder reaches its numeroNota through the lazy reference.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "ID_NOTA_PROPRIA_GERADA")
	@Cascade  ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	
	@DinamycReportMethods (name = "Nota Fiscal Propria Gerada")
	
	@QueryFieldsFinder  (fields = {@QueryFieldFinder  (field = "notaPropriaGerada.numeroNota", name = "Nr. Nota Propria Gerada")})
	
	@ForeignKey  (name = "FK_dev_vendas_nf_prop_gerada")
	public NotaFiscalPropria getNotaPropriaGerada() {
		return notaPropriaGerada;
	}
	
	public void setNotaPropriaGerada(NotaFiscalPropria notaPropriaGerada) {
		this.notaPropriaGerada = notaPropriaGerada;
	}


	// Cascaded like notaPropriaGerada: deleting the return also deletes this NotaFiscalTerceiros.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "ID_NOTA_TERC_GERADA")
	@Cascade  ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	
	@DinamycReportMethods (name = "Nota Fiscal Terceiros Gerada")
	
	@QueryFieldsFinder  (fields = {@QueryFieldFinder  (field = "notaTerceirosGerada.numeroNota", name = "Nr. Nota Terceiros Gerada")})
	
	@ForeignKey  (name = "FK_dev_vendas_nf_terc_gerada")
	public NotaFiscalTerceiros getNotaTerceirosGerada() {
		return notaTerceirosGerada;
	}
	
	public void setNotaTerceirosGerada(NotaFiscalTerceiros notaTerceirosGerada) {
		this.notaTerceirosGerada = notaTerceirosGerada;
	}


	// Also cascaded, so if two returns reference one GrupoDeBaixa, deleting either return deletes
	// the group both point to.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "ID_GRUPO_DE_BAIXA")
	@Cascade  ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	
	@DinamycReportMethods (name = "Grupo de Baixa")
	
	@ForeignKey  (name = "FK_dev_vendas_gr_baixa")
	public GrupoDeBaixa getGrupoDeBaixa() {
		return grupoDeBaixa;
	}
	
	public void setGrupoDeBaixa(GrupoDeBaixa grupoDeBaixa) {
		this.grupoDeBaixa = grupoDeBaixa;
	}


	// Inverse side: the key lives in DevolucaoVendasNFPropria.devolucaoVendas, so each row added
	// here must have that property set to this return or its foreign key is not written. Rows
	// removed from the list are deleted at flush, and the list is read by a separate select on
	// first access.
	@OneToMany  (mappedBy = "devolucaoVendas", fetch = FetchType.LAZY, cascade = {javax.persistence.CascadeType.ALL}, orphanRemoval = true)
	@Cascade  ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@Fetch  (FetchMode.SELECT)
	
	@DinamycReportMethods (name = "NF Devolvida")
	public List<DevolucaoVendasNFPropria> getNotasPropriaDevolvida() {
		return notasPropriaDevolvida;
	}
	
	// On a loaded entity, change the returned list instead of passing a new one; Hibernate tracks
	// the orphan-removal collection it loaded and rejects a replaced one at flush. The same
	// applies to every list setter here.
	public void setNotasPropriaDevolvida(List<DevolucaoVendasNFPropria> notasPropriaDevolvida) {
		this.notasPropriaDevolvida = notasPropriaDevolvida;
	}


	// No cascade, as with planoConta: the Empresa must already be persisted, and saving or
	// deleting the return never saves or deletes it.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "id_empresa")
	
	@DinamycReportMethods (name = "Empresa")
	
	@ForeignKey  (name = "FK_dev_vendas_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}


	// Same inverse mapping as notasPropriaDevolvida, keyed by
	// DevolucaoVendasLancComissao.devolucaoVendas.
	@OneToMany  (mappedBy = "devolucaoVendas", fetch = FetchType.LAZY, cascade = {javax.persistence.CascadeType.ALL}, orphanRemoval = true)
	@Cascade  ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@Fetch  (FetchMode.SELECT)
	
	@DinamycReportMethods (name = "Lancamentos Comissao")
	public List<DevolucaoVendasLancComissao> getLancamentosComissao() {
		return lancamentosComissao;
	}
	
	public void setLancamentosComissao(List<DevolucaoVendasLancComissao> lancamentosComissao) {
		this.lancamentosComissao = lancamentosComissao;
	}
	
	
	// Object.toString prints the class name, '@' and hashCode() in hex, so with the id-based hash
	// an unsaved return shows @275 (629) and one with identifier 5 shows @27a (17*37+5 = 634).
	@Override
	public String toString() {
		return super.toString();
	}	
		
    // Two returns are equal when both have identifiers and they match; if either is null, only the
    // same instance counts as equal. Going through getters on both sides lets a lazy proxy supply
    // its key.
    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof DevolucaoVendas) ) return false;
        if ((this.getIdentificador() == null) || (((DevolucaoVendas) other).getIdentificador() == null)){
        	return super.equals(other);
        }
        DevolucaoVendas castOther = (DevolucaoVendas) other;        
        return new EqualsBuilder()
            .append(this.getIdentificador(), castOther.getIdentificador())
            .isEquals();
    }	

    // Built from the identifier alone with HashCodeBuilder's 17 and 37: a null id gives 629 for
    // every unsaved return, and the value changes once the sequence assigns an id, so put returns
    // into hash-based collections only after they have an identifier.
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
            .append(this.getIdentificador())
            .toHashCode();
    }

	
    // Owned by DevolucaoVendasItens.devolucaoVendas (column id_devolucao_vendas); each item added
    // here needs that reference set to this return.
    @OneToMany  (mappedBy = "devolucaoVendas", fetch = FetchType.LAZY, cascade = {javax.persistence.CascadeType.ALL}, orphanRemoval = true)
	@Cascade  ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@Fetch  (FetchMode.SELECT)	
	
	@DinamycReportMethods (name = "Devolucao Itens")
	public List<DevolucaoVendasItens> getDevolucaoItens() {
		return devolucaoItens;
	}
	
	public void setDevolucaoItens(List<DevolucaoVendasItens> devolucaoItens) {
		this.devolucaoItens = devolucaoItens;
	}


	// Stored as set; nothing in this class totals devolucaoItens, so the caller keeps this value
	// in step with the items.
	@Column  (name = "VR_TOTAL_DEVOLUCAO", scale = 15, precision = 2)
	
	@DinamycReportMethods (name = "Vr Total Devolucoes")
	public Double getValorTotalDevolucoes() {
		return valorTotalDevolucoes;
	}
	
	public void setValorTotalDevolucoes(Double valorTotalDevolucoes) {
		this.valorTotalDevolucoes = valorTotalDevolucoes;
	}


	@Column  (name = "VR_BAIXA_DEVOLUCAO", scale = 15, precision = 2)
	
	@DinamycReportMethods (name = "Vr Baixa Devolucao")
	public Double getValorBaixaDevolucao() {
		return valorBaixaDevolucao;
	}
	
	public void setValorBaixaDevolucao(Double valorBaixaDevolucao) {
		this.valorBaixaDevolucao = valorBaixaDevolucao;
	}


	@Column  (name = "VR_CREDITO", scale = 15, precision = 2)
	
	@DinamycReportMethods (name = "Vr Credito")
	public Double getValorCredito() {
		return valorCredito;
	}
	
	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}


	@Column  (name = "VR_DEVOLVER", scale = 15, precision = 2)
	
	@DinamycReportMethods (name = "Vr Devolver")
	public Double getValorDevolver() {
		return valorDevolver;
	}
	
	public void setValorDevolver(Double valorDevolver) {
		this.valorDevolver = valorDevolver;
	}


	@Column  (name = "VR_SALDO_TIT_ABERTO", scale = 15, precision = 2)
	
	@DinamycReportMethods (name = "Vr Saldo Titulos Aberto")
	public Double getValorSaldoTitulosAberto() {
		return valorSaldoTitulosAberto;
	}
	
	public void setValorSaldoTitulosAberto(Double valorSaldoTitulosAberto) {
		this.valorSaldoTitulosAberto = valorSaldoTitulosAberto;
	}


	// Cascaded like the invoices: deleting the return also deletes the referenced Titulo.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "ID_TITULO_DEVOLVER")
	@Cascade  ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	
	@DinamycReportMethods (name = "Titulo Devolvido")
	
	@ForeignKey  (name = "FK_DEVOL_VENDAS_TIT_DEVOLVER")
	public Titulo getTituloDevolver() {
		return tituloDevolver;
	}
	
	public void setTituloDevolver(Titulo tituloDevolver) {
		this.tituloDevolver = tituloDevolver;
	}


	@Column  (name = "data_venc_tit_devolver")
	@Temporal  (TemporalType.DATE)
	
	@DinamycReportMethods (name = "Data Vencimento Titulo Devolver")
	public Date getDataVencimentoTituloDevolver() {
		return dataVencimentoTituloDevolver;
	}
	
	public void setDataVencimentoTituloDevolver(Date dataVencimentoTituloDevolver) {
		this.dataVencimentoTituloDevolver = dataVencimentoTituloDevolver;
	}


	@Column  (name = "gerar_tit_baixa_devolucao")
	
	@DinamycReportMethods (name = "Gerar Titulo Baixa Devolucao")
	public Short getGerarTituloBaixaDevolucao() {
		return gerarTituloBaixaDevolucao;
	}
	
	public void setGerarTituloBaixaDevolucao(Short gerarTituloBaixaDevolucao) {
		this.gerarTituloBaixaDevolucao = gerarTituloBaixaDevolucao;
	}	
	

	@Column  (name = "gerar_lanc_estorno_comissao")
	
	@DinamycReportMethods (name = "Gerar Lancamento Estorno Comissao")
	public Short getGerarLancamentoEstornoComissao() {
		return gerarLancamentoEstornoComissao;
	}
	
	public void setGerarLancamentoEstornoComissao(Short gerarLancamentoEstornoComissao) {
		this.gerarLancamentoEstornoComissao = gerarLancamentoEstornoComissao;
	}


	@Temporal  (TemporalType.DATE)
	@Column  (name = "data_lanc_estorno_comissao")
	
	@DinamycReportMethods (name = "Data Lancamento Estorno Comissao")
	public Date getDataLancamentoEstornoComissao() {
		return dataLancamentoEstornoComissao;
	}
	
	public void setDataLancamentoEstornoComissao(Date dataLancamentoEstornoComissao) {
		this.dataLancamentoEstornoComissao = dataLancamentoEstornoComissao;
	}


	// A second GrupoDeBaixa with its own column, separate from grupoDeBaixa and cascaded the same
	// way.
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn  (name = "ID_GRUPO_DE_BAIXA_CREDITO")
	@Cascade  ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	
	@DinamycReportMethods (name = "Grupo de Baixa Credito")
	
	@ForeignKey  (name = "FK_DEVOL_VENDAS_GR_BAIXA_CREDIT")
	public GrupoDeBaixa getGrupoDeBaixaCredito() {
		return grupoDeBaixaCredito;
	}
	
	public void setGrupoDeBaixaCredito(GrupoDeBaixa grupoDeBaixaCredito) {
		this.grupoDeBaixaCredito = grupoDeBaixaCredito;
	}


	@Column  (name = "tipo_devolucao")	
	
	@DinamycReportMethods (name = "Tipo Devolucao (0-Compra 1-Venda)")
	public Short getTipoDevolucao() {
		return tipoDevolucao;
	}
	
	public void setTipoDevolucao(Short tipoDevolucao) {
		this.tipoDevolucao = tipoDevolucao;
	}


	// Inverse list keyed by DevolucaoVendasNFTerceiros.devolucaoVendas, with the same orphan
	// removal and separate-select loading as the other lists.
	@OneToMany  (mappedBy = "devolucaoVendas", fetch = FetchType.LAZY, cascade = {javax.persistence.CascadeType.ALL}, orphanRemoval = true)
	@Cascade  ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@Fetch  (FetchMode.SELECT)
	
	@DinamycReportMethods (name = "NF Terceiros Devolvida")
	public List<DevolucaoVendasNFTerceiros> getNotasTerceirosDevolvida() {
		return notasTerceirosDevolvida;
	}
	
	public void setNotasTerceirosDevolvida(List<DevolucaoVendasNFTerceiros> notasTerceirosDevolvida) {
		this.notasTerceirosDevolvida = notasTerceirosDevolvida;
	}


	@Column  (name = "respeitar_aliq_icms_devol")	
	
	@DinamycReportMethods (name = "Respeitar Aliq. Icms Devolucao")
	public Short getRespeitarAliquotaIcmsDevolucao() {
		return respeitarAliquotaIcmsDevolucao;
	}
	
	public void setRespeitarAliquotaIcmsDevolucao(Short respeitarAliquotaIcmsDevolucao) {
		this.respeitarAliquotaIcmsDevolucao = respeitarAliquotaIcmsDevolucao;
	}


	@Column  (name = "respeitar_aliq_ipi_devol")	
	
	@DinamycReportMethods (name = "Respeitar Aliq. Ipi Devolucao")
	public Short getRespeitarAliquotaIpiDevolucao() {
		return respeitarAliquotaIpiDevolucao;
	}
	
	public void setRespeitarAliquotaIpiDevolucao(Short respeitarAliquotaIpiDevolucao) {
		this.respeitarAliquotaIpiDevolucao = respeitarAliquotaIpiDevolucao;
	}


	@Column  (name = "respeitar_aliq_pis_cofins_devol")	
	
	@DinamycReportMethods (name = "Respeitar Aliq. Pis Cofins Devolucao")
	public Short getRespeitarAliquotaPisCofinsDevolucao() {
		return respeitarAliquotaPisCofinsDevolucao;
	}
	
	public void setRespeitarAliquotaPisCofinsDevolucao(Short respeitarAliquotaPisCofinsDevolucao) {
		this.respeitarAliquotaPisCofinsDevolucao = respeitarAliquotaPisCofinsDevolucao;
	}


	@Column  (name = "devolucao_troca")	
	
	@DinamycReportMethods (name = "0-Devolucao 1-Troca")
	public Short getDevolucaoTroca() {
		return devolucaoTroca;
	}
	
	public void setDevolucaoTroca(Short devolucaoTroca) {
		this.devolucaoTroca = devolucaoTroca;
	}

	@Column(name = "RESPE_PLANO_CONTA_CLIEN_FORNEC")
	@DinamycReportMethods(name = "Respeitar Plano Conta Cliente Fornecedor")
	public Short getRespeitarPlanoContaClienteFornecedor() {
		return respeitarPlanoContaClienteFornecedor;
	}

	public void setRespeitarPlanoContaClienteFornecedor(Short respeitarPlanoContaClienteFornecedor) {
		this.respeitarPlanoContaClienteFornecedor = respeitarPlanoContaClienteFornecedor;
	}

	// targetEntity only repeats the return type; with no cascade, the PlanoConta must already be
	// persisted before the return is flushed.
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_DEVOL_VENDAS_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	@Column(name = "NAO_GERAR_LANC_ADICIONAL")
	@DinamycReportMethods(name = "Nao Gerar Lanc Adicional")
	public Short getNaoGerarLancAdicional() {
		return naoGerarLancAdicional;
	}

	public void setNaoGerarLancAdicional(Short naoGerarLancAdicional) {
		this.naoGerarLancAdicional = naoGerarLancAdicional;
	}

}
