/*
 * Maps one subdivision of an OrdemServicoProdSobEnc to table subdivisao_os_prod_sob_enc, with the
 * JPA mappings placed on the getters so the provider reads and writes state through these
 * accessors. Each row points to its OrdemServicoProdSobEnc, a FaseProdutiva and an
 * ItemFormulacaoFases. It owns NecessidadeProducao and PrevOcupCelulaProdutiva children that are
 * saved and deleted along with it, while PrevOcupTipoRecursoPCP rows are linked without cascade.
 * Equality and hashing both rest on the generated identifier.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "subdivisao_os_prod_sob_enc")
@QueryClassFinder(name = "Subdivisão Os Produção Sob Encomenda")
@DinamycReportClass(name = "Subdivisao O.S. Producao Sob Encomenda")
public class SubdivisaoOSProdSobEnc implements Serializable {

	private Long identificador;
	private String descricao;
	private OrdemServicoProdSobEnc ordemServicoProdSobEnc;
	/**
	 * Starts at 0 because its column is declared nullable = false, so a new instance persisted
	 * without setting hours still has a value to insert; assigning null here would leave that
	 * column without a value.
	 */
	private Double horasPrevistas = 0d;
	/**
	 * New subdivisions start with order number 1.
	 */
	private Short nrOrdem = 1;
	private FaseProdutiva faseProdutiva;
	private ItemFormulacaoFases itemFormulacaoFases;
	/**
	 * Both dates are mapped as TemporalType.DATE, so only the calendar day is stored and any time
	 * of day set here is gone after a reload.
	 */
	private Date dataPrevFechamento;
	private Date dataFechamento;
	/**
	 * Initialized to empty lists so callers can add children to a fresh instance without a null
	 * check; on load the provider sets its own collection through the setters.
	 */
	private List<NecessidadeProducao> necessidadeProducao = new ArrayList<NecessidadeProducao>();
	private List<PrevOcupCelulaProdutiva> prevOcupCelProdutiva = new ArrayList<PrevOcupCelulaProdutiva>();

	/**
	 * Null until the provider assigns a value from sequence GEN_Sub_os_prod_sob_enc on persist;
	 * equals and hashCode depend on it.
	 */
	@Id
	@Column(name = "ID_Sub_os_prod_sob_enc", nullable = false)	
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Sub_os_prod_sob_enc")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Subdivisao O.S. Producao Sob Encomenda")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@QueryFieldsFinder(fields={@QueryFieldFinder(field="descricao",name="Descrição do Serviço")})
	@DinamycReportMethods(name = "Descricao")
	@Column(name="DESCRICAO",length=1000)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof, so it yields false.
		if (!(other instanceof SubdivisaoOSProdSobEnc)) {
			return false;
		}
		SubdivisaoOSProdSobEnc castOther = (SubdivisaoOSProdSobEnc) other;
		// An argument without an identifier equals only itself.
		if (castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		// Reached only when the argument has an identifier: if this instance's identifier is still
		// null, comparing null with a value gives false, and two separate objects loaded for the
		// same row with identifier 5 are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// All instances without an identifier get the same hash, and the hash changes once the
		// identifier is assigned on persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "ID_OS_PROD_SOB_ENC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordemServicoProdSobEnc.codigo", name = "Código"), @QueryFieldFinder(field = "ordemServicoProdSobEnc.loteFabricacao.loteFabricacao", name = "Lote de Fabricação"), @QueryFieldFinder(field = "ordemServicoProdSobEnc.produto.identificador", name = "Identificador do Produto"),
			@QueryFieldFinder(field = "ordemServicoProdSobEnc.produto.nome", name = "Produto") })
	@DinamycReportMethods(name = "O.S. Producao Sob Encomenda")
	@ForeignKey(name = "FK_SUB_OS_PROD_SOB_ENC_OS_S_E")
	public OrdemServicoProdSobEnc getOrdemServicoProdSobEnc() {
		return ordemServicoProdSobEnc;
	}

	public void setOrdemServicoProdSobEnc(OrdemServicoProdSobEnc ordemServicoProducao) {
		this.ordemServicoProdSobEnc = ordemServicoProducao;
	}

	@Column(name = "nr_ordem")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="nrOrdem",name="Cód. Ssubos")})
	@DinamycReportMethods(name = "Nr. Ordem")
	public Short getNrOrdem() {
		return nrOrdem;
	}

	public void setNrOrdem(Short nrOrdem) {
		this.nrOrdem = nrOrdem;
	}

	@ManyToOne
	@JoinColumn(name = "id_fase_produtiva")
	@DinamycReportMethods(name = "Fase Produtiva")
	@ForeignKey(name="FK_SUB_OS_PROD_SOB_ENC_FS_PROD")
	public FaseProdutiva getFaseProdutiva() {
		return faseProdutiva;
	}

	public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
		this.faseProdutiva = faseProdutiva;
	}

	@ManyToOne
	@JoinColumn(name = "id_item_form_fases")
	@DinamycReportMethods(name = "Item Formulacao Fases")
	@ForeignKey(name="FK_SUB_OS_PROD_SOB_ENC_FORM_FAS")
	public ItemFormulacaoFases getItemFormulacaoFases() {
		return itemFormulacaoFases;
	}

	public void setItemFormulacaoFases(ItemFormulacaoFases itemFormulacaoFases) {
		this.itemFormulacaoFases = itemFormulacaoFases;
	}

	@Column(name = "horas_previstas", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Horas Previstas")
	public Double getHorasPrevistas() {
		return horasPrevistas;
	}

	public void setHorasPrevistas(Double horasPrevistas) {
		this.horasPrevistas = horasPrevistas;
	}

	@Column(name = "data_prev_fechamento")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name = "Data Prev. Fechamento")
	public Date getDataPrevFechamento() {
		return dataPrevFechamento;
	}

	public void setDataPrevFechamento(Date dataPrevFechamento) {
		this.dataPrevFechamento = dataPrevFechamento;
	}
	
	@Column(name = "data_fechamento")
	@Temporal(value = TemporalType.DATE)
	@DinamycReportMethods(name = "Data Fechamento")
	public Date getDataFechamento() {
		return dataFechamento;
	}

	public void setDataFechamento(Date dataFechamento) {
		this.dataFechamento = dataFechamento;
	}

	/**
	 * mappedBy puts the foreign key on the subdivisaoOSProdSobEnc property of NecessidadeProducao,
	 * so a child added here is linked in the database only if that back-reference is set too.
	 * Cascade ALL saves and deletes children with this row, and DELETE_ORPHAN deletes a child
	 * removed from the list.
	 */
	@OneToMany(mappedBy="subdivisaoOSProdSobEnc")
	@DinamycReportMethods(name = "Necessidade Producao")
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<NecessidadeProducao> getNecessidadeProducao() {
		return necessidadeProducao;
	}

	public void setNecessidadeProducao(List<NecessidadeProducao> necessidadeProducao) {
		this.necessidadeProducao = necessidadeProducao;
	}

	/**
	 * Same ownership and cascade rules as the production needs, but here the back-reference on
	 * PrevOcupCelulaProdutiva is named subdivisaoOsSobEnc and loading is explicitly lazy.
	 */
	@OneToMany(mappedBy = "subdivisaoOsSobEnc",  fetch = FetchType.LAZY)
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Ocupacao Celula Produtiva")	
	public List<PrevOcupCelulaProdutiva> getPrevOcupCelProdutiva() {
		return prevOcupCelProdutiva;
	}

	public void setPrevOcupCelProdutiva(List<PrevOcupCelulaProdutiva> prevOcupCelProdutiva) {
		this.prevOcupCelProdutiva = prevOcupCelProdutiva;
	}

	/**
	 * Unlike the two lists above, this one has no cascade, so PrevOcupTipoRecursoPCP rows are
	 * saved and deleted on their own; the link is written from their subdivisaoOsSobEnc property.
	 */
	private List<PrevOcupTipoRecursoPCP> prevOcupTipoRecursos = new ArrayList<PrevOcupTipoRecursoPCP>();

	@OneToMany(mappedBy = "subdivisaoOsSobEnc", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Prev Ocup Tipo Recursos")
	public List<PrevOcupTipoRecursoPCP> getPrevOcupTipoRecursos() {
		return prevOcupTipoRecursos;
	}

	public void setPrevOcupTipoRecursos(List<PrevOcupTipoRecursoPCP> prevOcupTipoRecursos) {
		this.prevOcupTipoRecursos = prevOcupTipoRecursos;
	}
}
