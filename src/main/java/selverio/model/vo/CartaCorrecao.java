/*
 * Maps a correction letter record to the CARTA_CORRECAO table through JPA property access, so the
 * mapping annotations sit on the getters and the provider reads and writes state through them.
 * Each letter links lazily to a Pessoa, an Empresa and a required NotaFiscalPropria, and holds a
 * list of ItemCartaCorrecao rows whose foreign key lives on the item side. The identifier comes
 * from the GEN_CARTA_CORRECAO sequence and drives equals and hashCode. The timestamp in
 * dataAtualizacao serves as the optimistic lock version, and the remaining annotations attach
 * search and report labels to the class and its properties.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CARTA_CORRECAO")
@QueryClassFinder(name = "Carta de Correcao")
@DinamycReportClass(name = "Carta Correção")
public class CartaCorrecao implements Serializable {

    private Long identificador;
    private Pessoa pessoa;
    private Date dataEmissao;
    private Timestamp dataAtualizacao;
    private Date dataCadastro;
    private Empresa empresa;
    /**
     * Starts as an empty ArrayList so a new letter can receive items before it is ever saved; on
     * load the provider sets its own collection through the setter.
     */
    private List<ItemCartaCorrecao> itemCorrecao = new ArrayList<>();
    /**
     * Defaults to 0 because the tipo_nota column is declared not null, so a new letter can be
     * saved without an explicit type.
     */
    private Short tipoNota = (short) 0;
    private NotaFiscalPropria notaFiscalPropria;

    /**
     * Null until the first persist, when the provider fills it from the GEN_CARTA_CORRECAO
     * sequence.
     */
    @Id
    @Column(name = "ID_CARTA_CORRECAO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CARTA_CORRECAO")
    @QueryFieldsFinder(
            fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
    @DinamycReportMethods(
            name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Loaded lazily, so the person is fetched only on first access and needs an open session at
     * that point; toString reads it through this getter.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
    @JoinColumn(name = "ID_PESSOA")
    @QueryFieldsFinder(
            fields = @QueryFieldFinder(field = "pessoa.nome", name = "Pessoa"))
    @DinamycReportMethods(
            name = "Pessoa")
    @ForeignKey(name = "FK_carta_correcao_pessoa")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * Mapped as DATE, so only the calendar day is stored and the time of day is dropped; the
     * column is not null, so it must be set before saving.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_EMISSAO", nullable = false, length = 50)
    @QueryFieldsFinder(
            fields = @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissão"))
    @DinamycReportMethods(
            name = "Data Emissão")
    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * Acts as the optimistic lock version: the provider writes a new timestamp on each update and
     * rejects an update whose stored value has changed since the letter was read, so callers
     * normally leave this setter to the provider.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(
            name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Also date-only and not null, so it must be filled before the first save just like
     * dataEmissao.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO", nullable = false, length = 50)
    @DinamycReportMethods(
            name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(
            name = "Empresa")
    @ForeignKey(name = "FK_carta_correcao_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Override
    public String toString() {

        // Falls back to the default representation when pessoa is null; on a detached instance
        // may fail when the lazy proxy is touched.
        if (getPessoa() == null) {
            return super.toString();
        }
        return getPessoa().getNome();
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof CartaCorrecao)) {
            return false;
        }
        CartaCorrecao castOther = (CartaCorrecao) other;
        if (castOther == null) {
            return false;
        }

        // Only the identifiers are compared, so two instances loaded separately for the same row
        // are equal even if their other fields differ.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Built from the same identifier as equals, so two letters that compare equal also give
        // equal hash codes.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * mappedBy makes the item's cartaCorrecao property the owner of the link, so an item is stored
     * under this letter only when that property points here. The cascades, which include ALL and
     * DELETE, carry save, merge, refresh and delete from the letter down to its items.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "cartaCorrecao", cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
    @Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
        org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(
            name = "Item Correção")
    public List<ItemCartaCorrecao> getItemCorrecao() {
        return itemCorrecao;
    }

    public void setItemCorrecao(List<ItemCartaCorrecao> itemCorrecao) {
        this.itemCorrecao = itemCorrecao;
    }

    /**
     * Not mapped to any column; it returns the same value as getIdentificador under a second name.
     */
    @Transient
    public Long getChavePrimaria() {
        return getIdentificador();
    }

    @Column(name = "tipo_nota", nullable = false)
    @DinamycReportMethods(
            name = "Tipo Nota")
    public Short getTipoNota() {
        return tipoNota;
    }

    public void setTipoNota(Short tipoNota) {
        this.tipoNota = tipoNota;
    }

    /**
     * Required link: the join column is not null, so a letter cannot be saved without a
     * NotaFiscalPropria, and the lazy fetch loads that record only when it is first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = NotaFiscalPropria.class)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA", nullable = false)
    @DinamycReportMethods(
            name = "Nota Fiscal Propria")
    @ForeignKey(name = "FK_carta_correcao_nf_propria")
    public NotaFiscalPropria getNotaFiscalPropria() {
        return notaFiscalPropria;
    }

    public void setNotaFiscalPropria(NotaFiscalPropria notaFiscalPropria) {
        this.notaFiscalPropria = notaFiscalPropria;
    }

}
