/*
 * JPA entity that stores a numeric valor for one TipoConjuntoTransportador within a
 * TabelaCalculoFrete, linked also to an ItemCompFreteRemDest, in table VALOR_TP_CONJ_TRANS_COM_FR.
 * None of the three many-to-one links names a fetch type, so by JPA default each is loaded eagerly
 * along with the row. Identity rests on the generated identificador, and equals and hashCode agree
 * with each other for both saved and unsaved instances.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "VALOR_TP_CONJ_TRANS_COM_FR")
@DinamycReportClass(name = "Valor Tp. Conjunto Veic. Comp. Frete")
public class ValorTpConjTranspCompFrete implements Serializable {

    private Long identificador;
    private TipoConjuntoTransportador tipoConjuntoTransportador;
    /**
     * The field starts at 0.0, so a new instance satisfies the non-null valor column without an
     * explicit set.
     */
    private Double valor = 0.0;
    /**
     * This flag is kept as a Short and starts at 0, so new rows persist zero rather than null.
     */
    private Short isValorFixo = 0;
    private TabelaCalculoFrete tabelaCalculoFrete;
    private ItemCompFreteRemDest itemCompFreteRemDest;

    public ValorTpConjTranspCompFrete() {
    }

    /**
     * Because the mapping sits on the getters, the provider uses property access. The id is null
     * before persist and is then drawn from sequence GEN_VALOR_TP_CONJ_TRANS_COM_FRE.
     */
    @Id
    @Column(name = "ID_VALOR_TP_CONJ_TRANS_COM_FR", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_VALOR_TP_CONJ_TRANS_COM_FRE")
    @DinamycReportMethods(name = "Id. Valor Tipo Conjunto Transp. Comp. Frete")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "valor", scale = 15, precision = 6, nullable = false)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    /**
     * No fetch type is given, so JPA loads this item together with the row.
     */
    @JoinColumn(name = "id_item_comp_frete_remdest")
    @ManyToOne
    @DinamycReportMethods(name = "Item Comp. Frete Rem. Dest")
    @ForeignKey(name = "FK_VR_TP_CONJ_TRANS_COM_FR_IT")
    public ItemCompFreteRemDest getItemCompFreteRemDest() {
        return itemCompFreteRemDest;
    }

    public void setItemCompFreteRemDest(ItemCompFreteRemDest itemCompFreteRemDest) {
        this.itemCompFreteRemDest = itemCompFreteRemDest;
    }

    @Column(name = "is_valor_fixo")
    public Short getIsValorFixo() {
        return isValorFixo;
    }

    public void setIsValorFixo(Short isValorFixo) {
        this.isValorFixo = isValorFixo;
    }


    /**
     * This is an eager join on id_tabela_calc_frete, by the JPA default for many-to-one.
     */
    @ManyToOne
    @JoinColumn(name = "id_tabela_calc_frete")
    @DinamycReportMethods(name = "Tabela Calculo Frete")
    @ForeignKey(name = "FK_VR_TP_CONJ_TRANS_COM_FR_TB")
    public TabelaCalculoFrete getTabelaCalculoFrete() {
        return tabelaCalculoFrete;
    }

    public void setTabelaCalculoFrete(TabelaCalculoFrete tabelaCalculoFrete) {
        this.tabelaCalculoFrete = tabelaCalculoFrete;
    }

    @ManyToOne
    @JoinColumn(name = "id_tipo_conjunto_transportador")
    @DinamycReportMethods(name = "Tipo Conjunto Transportador")
    @ForeignKey(name = "FK_VR_TP_CONJ_TRANS_COM_FR_TP")
    public TipoConjuntoTransportador getTipoConjuntoTransportador() {
        return tipoConjuntoTransportador;
    }

    public void setTipoConjuntoTransportador(TipoConjuntoTransportador tipoConjuntoTransportador) {
        this.tipoConjuntoTransportador = tipoConjuntoTransportador;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ValorTpConjTranspCompFrete))
            return false;
        ValorTpConjTranspCompFrete castOther = (ValorTpConjTranspCompFrete) other;
        // An unsaved instance has a null identificador, so it is only equal to itself.
        if (this.getIdentificador() == null)
            return this == other;
        // Here this id is set. A null id on the other side makes the builder report unequal.
        // Example: ids 12 and 12 are equal, but 12 against 13, or 12 against null, are not.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // This mirrors equals. An unsaved instance uses its identity hash and a saved one hashes
        // its id, so two equal saved instances always share a hash. The value differs before and
        // after the id is assigned.
        if (getIdentificador() == null)
            return System.identityHashCode(this);
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
