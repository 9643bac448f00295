/*
 * Persists a header record in table pre_fat_nf through JPA property access: every mapping sits on
 * a getter, so Hibernate reads and writes state through the accessors. The header owns its item
 * lines through a collection that cascades every operation and deletes orphans, and each item owns
 * its grade rows the same way, so saving or deleting a header reaches both levels below it. The
 * NotaFiscalPropria, ComunicadoProducao, TransferenciaCentroEstoque and GrupoAtendPedidoAlmox
 * links are inverse sides that cascade saves and merges but not deletes. Equality, hashing and
 * toString all rest on the generated identifier.
 */
package selverio.model.vo;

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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pre_fat_nf")
@DinamycReportClass(name = "Pre Faturamento NF")
public class PreFaturamentoNF implements Serializable {
	
	/**
	 * Null until Hibernate assigns it from sequence GEN_pre_fat_nf on persist; equals, hashCode
	 * and toString all read it, so their results differ before and after the first save.
	 */
	private Long identificador;
	private Date dataCadastro;	
	private Timestamp dataAtualizacao;
	private Date dataEmissao;
	private Date dataSaida;
	private NaturezaOperacao naturezaOperacao;
	private UnidadeFatCliente unidadeFatCliente;
	/**
	 * Built empty at declaration, like grupoAtendPedidoAlmox, while comunicadosProducao and
	 * transfCentroEst are built in the constructor, so all four collections start non-null on a
	 * new instance.
	 */
	private List<PreFaturamentoNFItem> itens = new ArrayList<PreFaturamentoNFItem>();
	private CondicoesPagamento condicoesPagamento;
	private Empresa empresa;
	private NotaFiscalPropria notaFiscalPropria;
	private SituacaoDocumento situacaoDocumento;
	private List<ComunicadoProducao> comunicadosProducao;
	private List<GrupoAtendPedidoAlmox> grupoAtendPedidoAlmox = new ArrayList<GrupoAtendPedidoAlmox>();
	private List<TransferenciaCentroEstoque> transfCentroEst;
	private String observacao;
	private Short tipoPesqValorUnitario;	
	private TabelaPrecoBase tabelaPrecoBase;

	public PreFaturamentoNF() {
		this.comunicadosProducao = new ArrayList<ComunicadoProducao>();
		this.transfCentroEst = new ArrayList<TransferenciaCentroEstoque>();
		// Starts at 0 because its column is not nullable, so a new header can be inserted without
		// callers setting it.
		this.tipoPesqValorUnitario = 0;
	}

	/**
	 * The generator is referenced by its name "sequence" and draws values from database sequence
	 * GEN_pre_fat_nf.
	 */
	@Id
	@Column(name = "ID_pre_fat_nf")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pre_fat_nf")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the day, so any time of day on the Date is dropped when stored;
	 * the column is required on insert.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
		
	/**
	 * Hibernate treats this as the optimistic-lock version: each update writes a new timestamp and
	 * checks the old one in its where clause, so a concurrent change to the same row makes the
	 * flush fail instead of overwriting it; it is managed by Hibernate rather than set by callers.
	 */
	@Version
	@Column(name = "DATA_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@Column(name = "DATA_emissao", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Emissao")
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	
	/**
	 * Stored as a date only and required on insert, like dataEmissao and dataCadastro.
	 */
	@Column(name = "DATA_SAIDA", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Saida")
	public Date getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}

	/**
	 * Lazy: the getter can return an uninitialized proxy whose fields load only inside an open
	 * Hibernate session; the join column is not nullable, so it must be set before persisting.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_OPERACAO", nullable = false)
	@DinamycReportMethods(name = "Natureza Operacao")
	@ForeignKey(name="FK_pre_fat_nf_nat_operacao")
	public NaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
		this.naturezaOperacao = naturezaOperacao;
	}
	
	/**
	 * Same lazy loading and required column as naturezaOperacao.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNID_FAT_CLIENTE", nullable = false)
	@DinamycReportMethods(name = "Unidade Faturamento Cliente")
	@ForeignKey(name="FK_pre_fat_nf_unid_fat_cli")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}

	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}

	/**
	 * The item's preFaturamentoNF property owns the join column, so an item added here must also
	 * point back to this header for the link to be stored; removing an item from the list deletes
	 * its row on flush.
	 */
	@OneToMany(mappedBy = "preFaturamentoNF")
	@Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Itens")
	public List<PreFaturamentoNFItem> getItens() {
		return itens;
	}

	/**
	 * On a managed header, change the existing list instead of replacing it, since Hibernate
	 * tracks orphan deletion on the collection instance it loaded.
	 */
	public void setItens(List<PreFaturamentoNFItem> itens) {
		this.itens = itens;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COND_PAGAMENTO", nullable = false)
	@DinamycReportMethods(name = "Condicoes de Pagamento")
	@ForeignKey(name="FK_pre_fat_nf_cond_pag")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_pre_fat_nf_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Inverse side: the NotaFiscalPropria row holds the foreign key, and deletes do not cascade,
	 * so removing this header leaves that record in place.
	 */
	@OneToOne(mappedBy = "preFaturamentoNF", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name = "Nota Fiscal Propria")
	public NotaFiscalPropria getNotaFiscalPropria() {
		return notaFiscalPropria;
	}

	public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
		this.notaFiscalPropria = notaFiscalPropria;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SITUACAO_DOCUMENTO", nullable = false)
	@DinamycReportMethods(name = "Situacao Documento")
	@ForeignKey(name="FK_pre_fat_nf_sit_documento")
	public SituacaoDocumento getSituacaoDocumento() {
		return situacaoDocumento;
	}

	public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
		this.situacaoDocumento = situacaoDocumento;
	}

	/**
	 * Inverse side with save, merge and persist cascades only; taking an element out of this list
	 * neither deletes it nor clears its link, which lives on the ComunicadoProducao side.
	 */
	@OneToMany(mappedBy = "preFaturamentoNF")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST })
	@DinamycReportMethods(name = "Comunicados Producao")
	public List<ComunicadoProducao> getComunicadosProducao() {
		return comunicadosProducao;
	}

	public void setComunicadosProducao(List<ComunicadoProducao> comunicadosProducao) {
		this.comunicadosProducao = comunicadosProducao;
	}
	
	@Override
	public String toString() {
		// String concatenation turns a null id into "null", so an unsaved header yields text
		// starting with "null-"; a header with id 15 yields "15-" followed by DateUtil's text for
		// dataEmissao.
		return this.getIdentificador() + "-" + DateUtil.dateToStr(this.getDataEmissao());
	}

	@Override
	public boolean equals(Object other) {
		// instanceof also accepts Hibernate proxy subclasses, and reading the id through getters
		// lets a proxy load it instead of exposing an unset field.
		if (!(other instanceof PreFaturamentoNF))
			return false;
		PreFaturamentoNF castOther = (PreFaturamentoNF) other;
		if ((castOther == null)) {
			return false;
		}
		// EqualsBuilder treats two null ids as equal, so any two unsaved headers compare equal to
		// each other.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built only from the id, so a header put into a hash-based set before saving changes its
		// hash once the id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Column(name = "OBSERVACAO", length= 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	/**
	 * Not nullable; the constructor default of 0 covers new instances, but passing null here makes
	 * the insert fail.
	 */
	@Column(name = "tipo_pesq_valor_unitario", nullable = false)
	@DinamycReportMethods(name = "Tipo Pesquisa valor unitario")
	public Short getTipoPesqValorUnitario() {
		return tipoPesqValorUnitario;
	}

	public void setTipoPesqValorUnitario(Short tipoPesqValorUnitario) {
		this.tipoPesqValorUnitario = tipoPesqValorUnitario;
	}
	
	/**
	 * The only many-to-one here without nullable = false, so a header can be saved without a price
	 * table.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TAB_PRECO_BASE")
	@DinamycReportMethods(name = "Tabela Preco Base")
	@ForeignKey(name = "FK_pre_fat_nf_tab_pr_base")
	public TabelaPrecoBase getTabelaPrecoBase() {
		return tabelaPrecoBase;
	}

	public void setTabelaPrecoBase(TabelaPrecoBase tabelaPrecoBase) {
		this.tabelaPrecoBase = tabelaPrecoBase;
	}
	
	/**
	 * Same cascade and inverse-side rules as comunicadosProducao; deletes do not reach these
	 * records.
	 */
	@OneToMany(mappedBy = "preFaturamentoNF")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST })
	@DinamycReportMethods(name = "Transferencia Centro Estoque")
	public List<TransferenciaCentroEstoque> getTransfCentroEst() {
		return transfCentroEst;
	}

	public void setTransfCentroEst(List<TransferenciaCentroEstoque> transfCentroEst) {
		this.transfCentroEst = transfCentroEst;
	}
	
	/**
	 * Built empty at declaration; saves and merges cascade to its elements, deletes do not.
	 */
	@OneToMany(mappedBy = "preFaturamentoNF")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST })
	@DinamycReportMethods(name = "Atendimento Ped Almoxarifado")
	public List<GrupoAtendPedidoAlmox> getGrupoAtendPedidoAlmox() {
		return grupoAtendPedidoAlmox;
	}

	public void setGrupoAtendPedidoAlmox(List<GrupoAtendPedidoAlmox> grupoAtendPedidoAlmox) {
		this.grupoAtendPedidoAlmox = grupoAtendPedidoAlmox;
	}


}
