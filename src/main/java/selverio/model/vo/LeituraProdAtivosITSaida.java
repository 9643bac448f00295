/*
 * Maps a JPA/Hibernate entity to table LEITURA_PROD_ATIV_IT_SAI whose rows are the items of a
 * LeituraProdAtivos, holding stored quantities and values plus links to a stock center, grade
 * color, manufacturing lot and item asset. Its leituraProdAtivos property owns the foreign key
 * behind the parent's itensLeitura list, so that list's cascades create and delete these rows.
 * Values are only carried: nothing here computes one quantity or value from another. As in the
 * parent, mapping annotations on getters give property access.
 */
package selverio.model.vo;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@SuppressWarnings("serial")
@Table(name = "LEITURA_PROD_ATIV_IT_SAI")
@DinamycReportClass(name = "Leitura Produtos Ativos Item Saida")
public class LeituraProdAtivosITSaida implements Serializable {

    /**
     * Null until persisted, then taken from sequence GEN_LEITURA_PROD_ATIV_IT_SA; this class
     * defines no equals or hashCode, so items compare by instance identity.
     */
    private Long identificador;
    /**
     * This join column is the only place membership in a parent's itensLeitura is stored; an item
     * added to that list without this setter being called is saved with no parent.
     */
    private LeituraProdAtivos leituraProdAtivos;
    private Double quantidadeVendida;
    private Double quantidadeMaxima;
    private CentroEstoque centroEstoque;
    private GradeCor gradeCor;
    private ItemAtivoCentroEstoque itemAtivoCentroEstoque;
    private LoteFabricacao loteFabricacao;
    private Double quantidadeEstoque;
    private Double valorUnitario;
    private Double valorTotal;

    /**
     * Zeroing every numeric field means the columns mapped nullable=false (quantidadeMaxima,
     * valorUnitario, valorTotal) hold 0 rather than null on insert.
     */
    public LeituraProdAtivosITSaida() {
        this.quantidadeVendida = 0d;
        this.quantidadeMaxima = 0d;
        this.quantidadeEstoque = 0d;
        this.valorTotal = 0d;
        this.valorUnitario = 0d;
    }

    /**
     * Unlike the no-argument constructor, this one leaves valorUnitario and valorTotal null, and
     * both are mapped nullable=false, so they must be set before the item is saved.
     */
    public LeituraProdAtivosITSaida(ItemAtivoCentroEstoque itemAtivo) {
        this.itemAtivoCentroEstoque = itemAtivo;
        this.quantidadeVendida = 0d;
        this.quantidadeMaxima = 0d;
        this.quantidadeEstoque = 0d;
    }

    @Id
    @Column(name = "ID_LEITURA_PROD_ATIV_IT_SAI", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LEITURA_PROD_ATIV_IT_SA")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_leitura_prod_ativos")
    @DinamycReportMethods(name = "Leitura Ativos")
    @ForeignKey(name = "FK_LEIT_PROD_ATIV_IT_SAI_LEI_PR")
    public LeituraProdAtivos getLeituraProdAtivos() {
        return leituraProdAtivos;
    }

    public void setLeituraProdAtivos(LeituraProdAtivos leituraProdAtivos) {
        this.leituraProdAtivos = leituraProdAtivos;
    }

    @Column(name = "Quantidade_vendida", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Quantidade Vendida")
    public Double getQuantidadeVendida() {
        return quantidadeVendida;
    }

    public void setQuantidadeVendida(Double quantidadeVendida) {
        this.quantidadeVendida = quantidadeVendida;
    }

    @Column(name = "Quantidade_maxima", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Quantidade Maxima")
    public Double getQuantidadeMaxima() {
        return quantidadeMaxima;
    }

    public void setQuantidadeMaxima(Double quantidadeMaxima) {
        this.quantidadeMaxima = quantidadeMaxima;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_centro_estoque")
    @DinamycReportMethods(name = "Centro Estoque")
    @ForeignKey(name = "FK_LEIT_PROD_ATIV_IT_SAI_CEN_ES")
    public CentroEstoque getCentroEstoque() {
        return centroEstoque;
    }

    public void setCentroEstoque(CentroEstoque centroEstoque) {
        this.centroEstoque = centroEstoque;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grade_cor")
    @DinamycReportMethods(name = "Grade Cor")
    @ForeignKey(name = "FK_LEIT_PROD_ATIV_IT_SAI_GR")
    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    @ManyToOne
    @JoinColumn(name = "id_lote_fabricacao")
    @DinamycReportMethods(name = "Lote Fabricacao")
    @ForeignKey(name = "FK_LEIT_PROD_ATIV_IT_SAI_IT_LF")
    public LoteFabricacao getLoteFabricacao() {
        return loteFabricacao;
    }

    public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
        this.loteFabricacao = loteFabricacao;
    }

    /**
     * Filled by the item-asset constructor; the no-argument constructor leaves it null until set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_item_ativo_cent_Estoque")
    @DinamycReportMethods(name = "Item Ativo Centro Estoque")
    @ForeignKey(name = "FK_LEIT_PROD_ATIV_IT_SAI_IT_AT")
    public ItemAtivoCentroEstoque getItemAtivoCentroEstoque() {
        return itemAtivoCentroEstoque;
    }

    public void setItemAtivoCentroEstoque(ItemAtivoCentroEstoque itemAtivoCentroEstoque) {
        this.itemAtivoCentroEstoque = itemAtivoCentroEstoque;
    }

    @Column(name = "quantidade_estoque", scale = 15, precision = 6)
    @DinamycReportMethods(name = "Quantidade Estoque")
    public Double getQuantidadeEstoque() {
        return quantidadeEstoque;
    }

    public void setQuantidadeEstoque(Double quantidadeEstoque) {
        this.quantidadeEstoque = quantidadeEstoque;
    }

    @Column(name = "valor_unitario", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor Unitario")
    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    /**
     * Stored as given: nothing in this class derives it from a quantity and valorUnitario, so it
     * changes only through this setter or the no-argument constructor's zeroing.
     */
    @Column(name = "valor_total", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor Total")
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    
}
