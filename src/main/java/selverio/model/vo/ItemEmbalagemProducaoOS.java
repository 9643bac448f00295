/*
 * Persists one item row of table ITEM_EMBALAGEM_producao_os through JPA annotations placed on the
 * getters, so property access applies and any getter without @Transient is mapped as a column or
 * association. Each row holds a quantity, a launch date and a free-text reason. It points by
 * foreign key to its EmbalagemProducaoOS, SubdivisaoOSProdLinhaProd, GradeCor, Usuario,
 * FaseProdutiva, TurnoDeTrabalho, LoteFabricacao, CentroEstoque and EtiqItemProdutoEmbalagem,
 * while the EventoOsProducaoLinhaProd link is stored on the other entity. Identity rests on the
 * sequence-generated identificador, which both equals and hashCode read.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_EMBALAGEM_producao_os")
@DinamycReportClass(name = "Item Embalagem Producao OS")
public class ItemEmbalagemProducaoOS implements Serializable{
	
	/**
	 * Filled from sequence GEN_ITEM_EMBALAGEM_producao_os when Hibernate first persists the row;
	 * it is null on new instances, which changes how equals and hashCode behave.
	 */
	private Long identificador;
	private GradeCor gradeCor;
	/**
	 * Starts at 0.0 so a new item can be saved without setting it, since the QUANTIDADE column is
	 * declared not null.
	 */
	private Double quantidade = 0.0;	
	private EmbalagemProducaoOS embalagemProducaoOS;
	private Date dataLancamento;
	private SubdivisaoOSProdLinhaProd subOS;
	private EventoOsProducaoLinhaProd eventoOSProducaoLinhaProd;
    private Usuario usuario;
	private FaseProdutiva faseProdutiva;
	private TurnoDeTrabalho turnoDeTrabalho;
	private LoteFabricacao loteFabricacao;
	private CentroEstoque centroEstoque;
	private EtiqItemProdutoEmbalagem etiqItemProdutoEmbalagem;
	private String motivoDiferencaQtde;
	
	@Id
	@Column(name = "ID_ITEM_EMBALAGEM_producao_os", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_EMBALAGEM_producao_os")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the GradeCor is loaded only when first touched; toString reads through it and
	 * therefore triggers that load.
	 */
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_ITEM_EMBALAGEM_PROD_OS_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "QUANTIDADE", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double Quantidade) {
		this.quantidade = Quantidade;
	}

	/**
	 * When both sides have an identificador, items are equal exactly when the ids match, so two
	 * loaded copies of the same row compare equal; if either id is null the check falls back to
	 * Object.equals, which is true only for the same instance.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemEmbalagemProducaoOS))
			return false;
		ItemEmbalagemProducaoOS castOther = (ItemEmbalagemProducaoOS) other;
		if (castOther == null) {
			return false;
		} else if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	/**
	 * Built from identificador alone, so the hash changes when the id is first assigned; keep an
	 * item out of hash-based collections until it has been saved.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * With a GradeCor set, returns the name of its Cor, e.g. a grade whose Cor is named Azul
	 * yields "Azul"; with no grade it falls back to Object.toString, the class name plus the hex
	 * of hashCode.
	 */
	public String toString(){
		if(getGradeCor()!=null)
			return getGradeCor().getCor().getNome();
		
		return super.toString();		
	}
	
	@Transient
	public Long getChavePrimaria(){
		return identificador;		
	}

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day set on dataLancamento is
	 * lost after a round trip through the database.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_lancamento")
	@DinamycReportMethods(name = "Data Lancamento")
	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}
	
	/**
	 * The QueryFieldFinder paths start at this class's property names, so renaming
	 * embalagemProducaoOS or the target's properties means editing these strings too.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_EMBALAGEM_producao_os")
	@DinamycReportMethods(name = "Embalagem Producao OS")
	@QueryFieldsFinder(fields = {
		    @QueryFieldFinder(field = "embalagemProducaoOS.identificador", name = "Identificador Embalagem"),
		    @QueryFieldFinder(field = "embalagemProducaoOS.dataAbertura", name = "Data Abertura"),
		    @QueryFieldFinder(field = "embalagemProducaoOS.dataFechamento", name = "Data Fechamento"),
		    @QueryFieldFinder(field = "embalagemProducaoOS.codigoBarras", name = "Código Barras"),
		  })
	@ForeignKey(name="FK_ITEM_EMBALAGEM_PROD_OS_EM_OS")
	public EmbalagemProducaoOS getEmbalagemProducaoOS() {
		return embalagemProducaoOS;
	}

	public void setEmbalagemProducaoOS(EmbalagemProducaoOS embalagemProducaoOS) {
		this.embalagemProducaoOS = embalagemProducaoOS;
	}
	
	
	/**
	 * mappedBy makes this the inverse side: the join column belongs to EventoOsProducaoLinhaProd's
	 * itemEmbalagemProdOS property, so the link is written only when that side is set. The ALL and
	 * DELETE_ORPHAN cascades carry saves, merges and deletes of this item on to the event, and
	 * FetchMode.SELECT loads it with its own query rather than a join.
	 */
	@OneToOne(mappedBy="itemEmbalagemProdOS")
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Sub OS linha de producao")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@QueryFieldsFinder(fields = {
		    @QueryFieldFinder(field = "eventoOSProducaoLinhaProd.identificador", name = "Identificador Evento"),
		    @QueryFieldFinder(field = "eventoOSProducaoLinhaProd.subdivisaoOSProd.ordemServicoProdLinhaProd.loteFabricacao.loteFabricacao", name = "Lote de Fabricação OS Principal"),
		    @QueryFieldFinder(field = "eventoOSProducaoLinhaProd.subdivisaoOSProd.loteFabricacao.loteFabricacao", name = "Lote de Fabricação Subos"),
		    @QueryFieldFinder(field = "eventoOSProducaoLinhaProd.comunicadoProducao.identificador", name = "Id. Comunicado Produção"),
		    @QueryFieldFinder(field = "eventoOSProducaoLinhaProd.requisicao.identificador", name = "Id. Requisição"),
		  })
	public EventoOsProducaoLinhaProd getEventoOSProducaoLinhaProd() {
		return eventoOSProducaoLinhaProd;
	}

	public void setEventoOSProducaoLinhaProd(
			EventoOsProducaoLinhaProd eventoOSProducaoLinhaProd) {
		this.eventoOSProducaoLinhaProd = eventoOSProducaoLinhaProd;
	}
	
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sub_os_lin_prod")
	@DinamycReportMethods(name = "Subdivisao OS Producao")
	@QueryFieldsFinder(fields = {
		    @QueryFieldFinder(field = "subOS.ordemServicoProdLinhaProd.codigo", name = "Código OS"),
		    @QueryFieldFinder(field = "subOS.nrOrdem", name = "Sub-codigo OS"),
		    @QueryFieldFinder(field = "subOS.loteFabricacao.loteFabricacao", name = "Lote de Fabricação SubOS"),
		    @QueryFieldFinder(field = "subOS.gradeCor.produtoGrade.produto.identificador", name = "Identificador do Produto"),
		    @QueryFieldFinder(field = "subOS.gradeCor.produtoGrade.produto.nome", name = "Nome do Produto")
		  })
	@ForeignKey(name="FK_ITEM_EMBALAGEM_PROD_OS_SUBOS")
	public SubdivisaoOSProdLinhaProd getSubOS() {
		return subOS;
	}


	
	public void setSubOS(SubdivisaoOSProdLinhaProd subOS) {
		this.subOS = subOS;
	}
	
	@ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_USUARIO")
	@QueryFieldsFinder(fields = {
		    @QueryFieldFinder(field = "usuario.nomeCompleto", name = "Nome do Usuário")
		  })
	@DinamycReportMethods(name = "Usuário")
	@ForeignKey(name="FK_ITEM_EMBALAGEM_PROD_OS_USUAR")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fase_produtiva")
	@DinamycReportMethods(name = "Fase Produtiva")
	@ForeignKey(name="FK_ITEM_EMBALAGEM_PROD_OS_FA_PR")
	public FaseProdutiva getFaseProdutiva() {
		return faseProdutiva;
	}

	public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
		this.faseProdutiva = faseProdutiva;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_turno_de_trabalho")
	@DinamycReportMethods(name = "Turno de Trabalho")
	@ForeignKey(name="FK_ITEM_EMBALAGEM_PROD_OS_TUR_T")
	public TurnoDeTrabalho getTurnoDeTrabalho() {
		return turnoDeTrabalho;
	}

	public void setTurnoDeTrabalho(TurnoDeTrabalho turnoDeTrabalho) {
		this.turnoDeTrabalho = turnoDeTrabalho;
	}


	/**
	 * With no fetch type given, this link is eager by JPA default, unlike the other many-to-one
	 * links here. Its cascades save or update the LoteFabricacao along with the item, but no
	 * delete cascade is listed, so deleting the item leaves the lot.
	 */
	@ManyToOne
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE})
	@JoinColumn(name = "id_lote_fabricacao")
	@DinamycReportMethods(name = "Lote Fabricacao")
	@ForeignKey(name="FK_ITEM_EMBALAGEM_PROD_OS_LOTE")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}
	
	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_estoque")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name="FK_ITEM_EMB_PROD_OS_CENTRO_EST")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}
	
	/**
	 * This side owns the one-to-one: the id_etq_item_produto_emb column is in this table, so
	 * setting the label here is what stores the link.
	 */
	@JoinColumn(name="id_etq_item_produto_emb")
	@OneToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Etiq. Item Produto Embalagem")
	@ForeignKey(name="FK_ITEM_EMB_PROD_OS_ETQ_IT_PR_E")
	public EtiqItemProdutoEmbalagem getEtiqItemProdutoEmbalagem() {
		return etiqItemProdutoEmbalagem;
	}

	public void setEtiqItemProdutoEmbalagem(
			EtiqItemProdutoEmbalagem etiqItemProdutoEmbalagem) {
		this.etiqItemProdutoEmbalagem = etiqItemProdutoEmbalagem;
	}

	/**
	 * Declared with length 200, so longer text does not fit the column as mapped.
	 */
	@Column(name="motivo_diferenca_qtde",length = 200)
	@DinamycReportMethods(name = "Motivo Diferenca Quantidade")
	public String getMotivoDiferencaQtde() {
		return motivoDiferencaQtde;
	}

	public void setMotivoDiferencaQtde(String motivoDiferencaQtde) {
		this.motivoDiferencaQtde = motivoDiferencaQtde;
	}
	
	
}
