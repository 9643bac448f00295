/*
 * Maps one item of a production notice to the ITEM_COMUNICADO_PRODUCAO table. It holds the
 * product, unit, quantities, cost and stock centres, account plans and four child collections. The
 * mapping annotations sit on the getters, so Hibernate reads and writes state through the
 * accessors, and setters run when rows are loaded. setGradeItemComunicadoProducao ties the
 * collections to the numbers: assigning the grade list recomputes quantidadeTotal and
 * quantidadeTotalRef from its rows. Identity rests on the sequence-generated identificador, which
 * equals, hashCode and toString's fallback all depend on.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.ContatoFormatUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.Hibernate;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_COMUNICADO_PRODUCAO")
@QueryClassFinder()
@DinamycReportClass(name = "Item Comunicado Producao")
public class ItemComunicadoProducao implements Serializable {

    /**
     * Null until the entity is persisted and the sequence assigns a value; equals and hashCode
     * change behaviour once it is set.
     */
    private Long identificador;
    private Double valorAdCusto;
    private Produto produto;
    private UnidadeMedida unidadeMedida;
    private ComunicadoProducao comunicadoProducao;
    /**
     * Both totals are also persisted columns, but setGradeItemComunicadoProducao overwrites them
     * each time a grade list is assigned.
     */
    private Double quantidadeTotal;
    private Double quantidadeTotalRef;
    private TipoProducao tipoProducao;
    private CentroCusto centroCusto;
    private List<ItemEmbalagemProducao> itemEmbProduzidas;
    /**
     * Initialised here rather than in the constructor; either way every list starts non-null on a
     * new instance.
     */
    private List<ItemComposicaoCusto> itemComposicaoCusto = new ArrayList<ItemComposicaoCusto>();
    private List<GradeItemComunicadoProducao> gradeItemComunicadoProducao;
    private CentroEstoque centroEstoque;    
    private PlanoConta planoContaDeb;
    private PlanoConta planoContaCred;
    private PlanoContaGerencial planoContaGerencial;
    private LancamentoCtbGerencial lancamentoCtbGerencial;
	private List<Requisicao> requisicoes;
	

    /**
     * Starts the lists empty and the three numbers at 0.0, so the non-nullable numeric columns
     * have a value on a fresh instance and callers can add to the lists directly.
     */
    public ItemComunicadoProducao() {
		super();
		itemEmbProduzidas = new ArrayList<ItemEmbalagemProducao>();
		gradeItemComunicadoProducao = new ArrayList<GradeItemComunicadoProducao>();
		requisicoes = new ArrayList<Requisicao>();
		this.quantidadeTotalRef = 0.0d;
        this.quantidadeTotal = 0.0d;
        this.valorAdCusto = 0.0d;
	}

    /**
     * The id comes from the GEN_ITEM_COMUNICADO_PRODUCAO sequence at persist time;
     * setIdentificador is normally only called by Hibernate.
     */
    @Id
    @Column(name = "ID_ITEM_COMUNICADO_PRODUCAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_COMUNICADO_PRODUCAO")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }
    
 
    @Column(name = "valor_ad_custo", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Valor Ad. Custo")
    public Double getValorAdCusto() {
	return valorAdCusto;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Produto.class)
    @JoinColumn(name = "ID_PRODUTO")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_ITEM_COMUNICADO_PROD_PROD")
    public Produto getProduto() {
	return produto;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeMedida.class)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA")
    @DinamycReportMethods(name = "Unidade Medida")
    @ForeignKey(name = "FK_ITEM_COMUNICADO_PROD_UN")
    public UnidadeMedida getUnidadeMedida() {
	return unidadeMedida;
    }

    /**
     * No fetch type is given, so JPA's ManyToOne default applies and this is loaded eagerly,
     * unlike produto and unidadeMedida above.
     */
    @ManyToOne
    @JoinColumn(name = "id_comunicado_producao")
    @DinamycReportMethods(name = "Comunicado de Producao")
    @ForeignKey(name = "FK_ITEM_COMUNICADO_PROD_COMPROD")
    public ComunicadoProducao getComunicadoProducao() {
	return comunicadoProducao;
    }

    @Column(name = "quantidade_total", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Quantidade Total")
    public Double getQuantidadeTotal() {
	return quantidadeTotal;
    }

    @ManyToOne
    @JoinColumn(name = "id_tipo_producao")
    @DinamycReportMethods(name = "Tipo Producao")
    @ForeignKey(name = "FK_ITEM_COM_PROD_TIPO_PROD")
    public TipoProducao getTipoProducao() {
	return tipoProducao;
    }

    @ManyToOne
    @JoinColumn(name = "id_centro_custo")
    @DinamycReportMethods(name = "Centro de Custo")
    @ForeignKey(name = "FK_ITEM_COMUNICADO_PRODUCAO_CC")
    public CentroCusto getCentroCusto() {
	return centroCusto;
    }

    /**
     * The children own the foreign key through their itemComProducao property. Saving, merging or
     * refreshing this item cascades to them, but deleting it does not.
     */
    @OneToMany(mappedBy = "itemComProducao", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
    @Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
    @DinamycReportMethods(name = "Itens Embalagem Producao")
    public List<ItemEmbalagemProducao> getItemEmbProduzidas() {
	return itemEmbProduzidas;
    }

    /**
     * Eager, with orphan removal: taking an element out of this list on a managed instance deletes
     * that row. Hibernate expects such a collection to be changed in place rather than swapped for
     * a new list object.
     */
    @OneToMany(mappedBy = "itemComProducao", fetch = FetchType.EAGER, orphanRemoval = true)
    @Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Itens Composicao Custo")
    public List<ItemComposicaoCusto> getItemComposicaoCusto() {
	return itemComposicaoCusto;
    }

    /**
     * Lazy and fetched by a separate select. Because a not yet initialised collection can reach
     * the setter below, the totals are only summed when Hibernate reports the list as initialised.
     */
    @OneToMany(mappedBy = "itemComunicadoProducao", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Grade Itens Com. Producao")
    public List<GradeItemComunicadoProducao> getGradeItemComunicadoProducao() {
	return gradeItemComunicadoProducao;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    public void setValorAdCusto(Double valorAdCusto) {
	this.valorAdCusto = valorAdCusto;
    }

    public void setProduto(Produto produto) {
	this.produto = produto;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
	this.unidadeMedida = unidadeMedida;
    }

    public void setComunicadoProducao(ComunicadoProducao comunicadoProducao) {
	this.comunicadoProducao = comunicadoProducao;
    }

    public void setQuantidadeTotal(Double quantidadeTotal) {
	this.quantidadeTotal = quantidadeTotal;
    }

    public void setTipoProducao(TipoProducao tipoProducao) {
	this.tipoProducao = tipoProducao;
    }

    public void setCentroCusto(CentroCusto centroCusto) {
	this.centroCusto = centroCusto;
    }

    public void setItemEmbProduzidas(List<ItemEmbalagemProducao> itemEmbProduzidas) {
	this.itemEmbProduzidas = itemEmbProduzidas;
    }
    
    public void setItemComposicaoCusto(List<ItemComposicaoCusto> itemComposicaoCusto) {
	this.itemComposicaoCusto = itemComposicaoCusto;
    }

    /**
     * Assigning the grade list also recomputes both totals, so any earlier call to
     * setQuantidadeTotal or setQuantidadeTotalRef is replaced.
     */
    public void setGradeItemComunicadoProducao(List<GradeItemComunicadoProducao> Grade) {
	this.gradeItemComunicadoProducao = Grade;
	// A null list, or one not yet initialised, resets both totals to 0.0 instead of touching its
	// contents.
	if (Grade != null && Hibernate.isInitialized(Grade)) {
	    Double qtdTotal = 0.0d;
	    Double qtdTotalRef = 0.0d;
		for (Object o : Grade) {
			GradeItemComunicadoProducao g = (GradeItemComunicadoProducao) o;
			// Rows with a null quantity are skipped rather than failing. For example, quantities
			// 2.0, null and 3.5 give quantidadeTotal 5.5. The reference quantity is summed the
			// same way but independently.
			if (g.getQuantidade() != null) {
				qtdTotal = qtdTotal + g.getQuantidade();
			}
			if (g.getQuantidadeReferencia() != null) {
				qtdTotalRef = qtdTotalRef + g.getQuantidadeReferencia();
			}
		}
		setQuantidadeTotal(qtdTotal);
		setQuantidadeTotalRef(qtdTotalRef);
	}else{
		setQuantidadeTotal(0.0d);
		setQuantidadeTotalRef(0.0d);
	}
    }

    /**
     * Gives "<product id> - <product name>     Qtde: <total to 4 decimals>" when a product is set.
     * Without a product it falls back to Object's class-and-hash form.
     */
    public String toString() {
	
	if (getProduto() != null)
	    return getProduto().getIdentificador() + " - " + getProduto().getNome() + "     Qtde: " + ContatoFormatUtil.formataNumero(getQuantidadeTotal(), 4);
	else
	    return super.toString();
    }

    @Override
    public boolean equals(Object other) {
	// instanceof also rejects null, so equals(null) is false.
	if (!(other instanceof ItemComunicadoProducao))
	    return false;

	ItemComunicadoProducao castOther = (ItemComunicadoProducao) other;

	// Only the other side's id is checked here. If it is null, identity comparison decides. If
	// only this side's id is null, EqualsBuilder compares null with a value and returns false.
	if (castOther.getIdentificador() == null)
	    return super.equals(other);

	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
	// The hash depends only on identificador, so it changes when the id is assigned. A new
	// instance put in a hash-based collection before saving stays under its earlier hash.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
    
    /**
     * updatable = false means the stock centre is written only on insert; later changes to this
     * property are not sent in updates.
     */
    @ManyToOne
    @JoinColumn(name = "id_centro_estoque",updatable=false)
    @DinamycReportMethods (name ="Centro Estoque")
    @ForeignKey(name="FK_ITEM_COM_PRODUCAO_CENT_EST")
    public CentroEstoque getCentroEstoque() {
	return centroEstoque;
    }
    
    public void setCentroEstoque(CentroEstoque centroestoque) {
	this.centroEstoque = centroestoque;
    }
    
    @ManyToOne
    @JoinColumn(name = "id_plano_conta_deb")
    @DinamycReportMethods (name ="Plano Conta Débito")
    @ForeignKey(name="FK_ITEM_COM_PRODUCAO_PC")
    public PlanoConta getPlanoContaDeb() {
        return planoContaDeb;
    }
 
    public void setPlanoContaDeb(PlanoConta planoConta) {
    	this.planoContaDeb = planoConta;
    }
    
    @ManyToOne
    @JoinColumn(name = "id_plano_conta_gerencial")
    @DinamycReportMethods (name ="Plano Conta Gerencial")
    @ForeignKey(name="FK_ITEM_COM_PRODUCAO_PC_GER")
    public PlanoContaGerencial getPlanoContaGerencial() {
    	return planoContaGerencial;
    }
   
    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
    	this.planoContaGerencial = planoContaGerencial;
    }
    
    /**
     * Cascade ALL on a many-to-one means persisting, merging or deleting this item carries through
     * to the linked management accounting entry.
     */
    @ManyToOne(targetEntity = LancamentoCtbGerencial.class, optional = true, cascade = CascadeType.ALL)
    @Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.MERGE})
    @JoinColumn(name = "ID_LANCAMENTO_CTB_GERENCIAL")
    @DinamycReportMethods(name = "Lancamento CTB Gerencial")
    @ForeignKey(name = "FK_ITEM_COM_PRODUCAO_LANC_CTB_G")
    public LancamentoCtbGerencial getLancamentoCtbGerencial() {
	return lancamentoCtbGerencial;
    }
    
    public void setLancamentoCtbGerencial(LancamentoCtbGerencial lancamentoCtbGerencial) {
    	this.lancamentoCtbGerencial = lancamentoCtbGerencial;
    }
    
    @ManyToOne
    @JoinColumn(name = "id_plano_conta_cred")
    @DinamycReportMethods (name ="Plano Conta Credito")
    @ForeignKey(name="FK_ITEM_COM_PRODUCAO_PC_CRED")
    public PlanoConta getPlanoContaCred() {
        return planoContaCred;
    }
 
    public void setPlanoContaCred(PlanoConta planoContaCred) {
    	this.planoContaCred = planoContaCred;
    }

    /**
     * Lazy, loaded with a separate select; requisitions follow this item's lifecycle, and ones
     * removed from the list are deleted as orphans.
     */
    @OneToMany(mappedBy = "itemComunicadoProducao", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Requisicoes")
	public List<Requisicao> getRequisicoes() {
		return requisicoes;
	}    
	public void setRequisicoes(List<Requisicao> requisicoes) {
		this.requisicoes = requisicoes;
	}
	/**
	 * Non-nullable like quantidade_total; the constructor and the grade setter both keep it at a
	 * number, 0.0 when no grade rows are summed.
	 */
	@Column(name = "quantidade_total_ref", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Quantidade Total referencia")
	public Double getQuantidadeTotalRef() {
		return quantidadeTotalRef;
	}
	public void setQuantidadeTotalRef(Double quantidadeTotalRef) {
		this.quantidadeTotalRef = quantidadeTotalRef;
	}	
}
