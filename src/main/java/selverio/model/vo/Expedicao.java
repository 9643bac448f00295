/*
 * Expedicao maps one shipment to table EXPEDICAO, and its unique constraint on ID_PEDIDO lets the
 * database hold at most one row per order. The annotations sit on the getters, so JPA reads and
 * writes state through these accessors. EmbalagemExpedicao and ExpedicaoItemProdLoteFab children
 * are cascaded fully, with orphan deletion. PackingEmbalagemProducaoOS is cascaded only partly,
 * and NotaFiscalPropria not at all. Identity rests on identificador once the sequence has assigned
 * it.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(uniqueConstraints =@UniqueConstraint(columnNames="ID_PEDIDO",name="UNQ1_EXPEDICAO"),name = "EXPEDICAO")
@QueryClassFinder(name = "Expedição")
@DinamycReportClass(name = "Expedição")
public class Expedicao implements Serializable {

    private Long identificador;
    private Pedido pedido;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Usuario usuario;
    private List<EmbalagemExpedicao> embalagemExpedicao;
    private NotaFiscalPropria notaFiscalPropria;
    /**
     * Starts at 0, so a new shipment is stored with 0 in conferida unless a caller sets another
     * value.
     */
    private Short conferida = 0;
    private PreFaturamentoPed preFaturamentoPed;
    private List<PackingEmbalagemProducaoOS> packingEmbalagemProducaoOS;
    private List<ExpedicaoItemProdLoteFab> prodLotesFab;

    /**
     * Starts every collection empty so callers can add children before the first save without null
     * checks.
     */
    public Expedicao() {
        this.embalagemExpedicao = new ArrayList<EmbalagemExpedicao>();
        this.packingEmbalagemProducaoOS = new ArrayList<PackingEmbalagemProducaoOS>();
        this.prodLotesFab = new ArrayList<ExpedicaoItemProdLoteFab>();
    }

    @Id
    @Column(name = "ID_EXPEDICAO", unique = true, nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_EXPEDICAO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Linking a second Expedicao to an order that already has one fails when the unique constraint
     * on ID_PEDIDO is checked. Each finder entry pairs a property path, starting here, with a
     * display label.
     */
    @ManyToOne(targetEntity = Pedido.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "pedido.nrPedidoCliente", name = "Nr. Pedido"),
        @QueryFieldFinder(field = "pedido.unidadeFatCliente.cliente.pessoa.nome", name = "Nome Cliente"),
        @QueryFieldFinder(field = "pedido.identificador", name = "Identificador Pedido"),
        @QueryFieldFinder(field = "pedido.dataEmissao", name = "Data Emissão Pedido"),
        @QueryFieldFinder(field = "pedido.dataPrevisaoSaida", name = "Data Previsão Saída"),
        @QueryFieldFinder(field = "pedido.unidadeFatCliente.cliente.pessoa.nomeFantasia", name = "Nome Fantasia Cliente")
    })
    @DinamycReportMethods(name = "Pedido")
    @ForeignKey(name = "FK_EXPEDICAO_PEDIDO")
    public Pedido getPedido() {
        return pedido;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }
    
    /**
     * The DATE temporal type keeps only the day, so any time part is lost on save, and nullable =
     * false means it must be set before insert.
     */
    @Column(name = "DATA_CADASTRO", nullable = false)
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")})
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa"),
        @QueryFieldFinder(field = "empresa.identificador", name = "Ident. Empresa")
    })
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_EXPEDICAO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
  
    /**
     * Saving or deleting the shipment does the same to these rows, and removing an element deletes
     * that row. Because the list is mappedBy expedicao, each child's own expedicao must point here
     * for the key to be written.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "expedicao", cascade = CascadeType.ALL)
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Embalagens Expedição")
    public List<EmbalagemExpedicao> getEmbalagemExpedicao() {
        return embalagemExpedicao;
    }

    /**
     * On a managed entity, change the list returned by the getter rather than passing a new one,
     * because Hibernate tracks this orphan-deleting collection instance.
     */
    public void setEmbalagemExpedicao(List<EmbalagemExpedicao> embalagemExpedicao) {
        this.embalagemExpedicao = embalagemExpedicao;
    }

    /**
     * Ids decide equality only when both are set; otherwise it falls back to Object identity, so
     * two unsaved copies are equal only if they are the same object.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Expedicao)) {
            return false;
        }
        Expedicao castOther = (Expedicao) other;
        if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    /**
     * With HashCodeBuilder's defaults a null id gives 17 × 37 = 629 and id 5 gives 634, so the
     * hash changes when the id is assigned on save.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Gives e.g. "ID: 7 Pedido: 3 Unidade: <descricao>", or just "ID: 7" when there is no order.
     * The unit is read through the lazily loaded order without a null check.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID: " + this.getIdentificador());
        if (this.getPedido() != null) {
            sb.append(" Pedido: " + this.getPedido().getIdentificador());
            sb.append(" Unidade: " + this.getPedido().getUnidadeFatCliente().getDescricao());
        }
        return sb.toString();
    }

    @Transient
    public Long getChavePrimaria() {
        return this.getIdentificador();
    }    

    /**
     * This is the inverse side, since the key lives on NotaFiscalPropria.expedicao. Setting it
     * here alone writes nothing, and with no cascade the invoice is saved on its own.
     */
    @OneToOne(mappedBy="expedicao", fetch=FetchType.LAZY)
    @QueryFieldsFinder(fields={@QueryFieldFinder(field = "notaFiscalPropria.numeroNota", name = "Nr. Nota")})    
    @DinamycReportMethods(name = "Nota Fiscal Própria")
    public NotaFiscalPropria getNotaFiscalPropria() {
        return notaFiscalPropria;
    }

    public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
        this.notaFiscalPropria = notaFiscalPropria;
    }  
    
     @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuário")
    @ForeignKey(name = "FK_EXPEDICAO_USUARIO")
    public Usuario getUsuario() {
            return usuario;
    }

    public void setUsuario(Usuario usuario) {
            this.usuario = usuario;
    }

    @Column(name = "conferida")    
    public Short getConferida() {
        return conferida;
    }

    public void setConferida(Short conferida) {
        this.conferida = conferida;
    }   
    @Transient
    @OneToOne(mappedBy="expedicao", fetch=FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN,org.hibernate.annotations.CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Pre Faturamento Pedido")
    public PreFaturamentoPed getPreFaturamentoPed() { return preFaturamentoPed; }

    public void setPreFaturamentoPed(PreFaturamentoPed preFaturamentoPed) { this.preFaturamentoPed = preFaturamentoPed; }  
    
    /**
     * There is no delete or orphan cascade, so deleting the shipment or removing an element leaves
     * these rows in place. The link is stored only through each item's expedicao.
     */
    @OneToMany(mappedBy="expedicao", fetch=FetchType.LAZY)
    @Cascade({
        org.hibernate.annotations.CascadeType.SAVE_UPDATE,
        org.hibernate.annotations.CascadeType.REFRESH,
        org.hibernate.annotations.CascadeType.MERGE,
        org.hibernate.annotations.CascadeType.PERSIST
    })
    @DinamycReportMethods(name = "Item Embalagem Producao OS")
    public List<PackingEmbalagemProducaoOS> getPackingEmbalagemProducaoOS() { return packingEmbalagemProducaoOS; }

    public void setPackingEmbalagemProducaoOS(List<PackingEmbalagemProducaoOS> packingEmbalagemProducaoOS) {
        this.packingEmbalagemProducaoOS = packingEmbalagemProducaoOS;
    }
    
    /**
     * ExpedicaoItemProdLoteFab rows, and through their own cascade their lot rows, are saved and
     * deleted with the shipment.
     */
    @OneToMany(mappedBy="expedicao")
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Produtos Lotes Fabricacao")
    public List<ExpedicaoItemProdLoteFab> getProdLotesFab() { return prodLotesFab; }

    public void setProdLotesFab(List<ExpedicaoItemProdLoteFab> prodLotesFab) {
        this.prodLotesFab = prodLotesFab;
    }

}
