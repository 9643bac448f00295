/*
 * Maps one row of PARAM_GUIA_EVENTO_FOLHA as a JPA entity that ties an Empresa, a diaVencimento, a
 * PlanoConta, a PlanoContaGerencial and a Pessoa to a list of ItemEventoGuiaFolha children. Every
 * mapping annotation sits on a getter, so the persistence provider reads and writes state through
 * these accessors rather than the fields. The children are saved and deleted together with this
 * parent, while the child side holds the foreign key. Equality and hashing depend only on the
 * identifier assigned from the sequence at insert.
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
@Table(name = "PARAM_GUIA_EVENTO_FOLHA")
@QueryClassFinder(name = "Parametrizacao Guia Evento Folha")
@DinamycReportClass(name = "Parametrizacao Guia Evento Folha")
public class ParametrizacaoGuiaEventoFolha implements Serializable {

    /**
     * Null until the provider assigns it from GEN_PARAM_GUIA_EVENTO_FOLHA on insert; equals and
     * hashCode read it, so both results change once the entity is saved.
     */
    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    /**
     * Starts at 0 so a new instance stores 0 in dia_vencimento rather than null unless a caller
     * sets another value; the setter accepts null and would store it.
     */
    private Short diaVencimento = (short) 0;
    private PlanoConta planoContaContabil;
    private PlanoContaGerencial planoContaGerencial;
    private Pessoa pessoa;
    /**
     * Starts as an empty list so callers can add items to a new parent without a null check.
     */
    private List<ItemEventoGuiaFolha> itemEventoGuia = new ArrayList<ItemEventoGuiaFolha>();

    @Id
    @Column(name = "ID_PARAM_GUIA_EVENTO_FOLHA", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_GUIA_EVENTO_FOLHA")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * TemporalType.DATE keeps only the calendar day, so any time of day in dataCadastro is dropped
     * on save and is not restored on load.
     */
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Serves as the optimistic-lock version: the provider sets this timestamp on each update and
     * checks the stored value, so an update made from a stale copy fails instead of overwriting;
     * callers should not set it by hand.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Lazy many-to-one: the Empresa is loaded only when first accessed, which needs an open
     * session; the same holds for the three lazy references below.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PARAM_GUIA_EVENTO_FOLHA_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "dia_vencimento")
    @DinamycReportMethods(name = "Dia Vencimento")
    public Short getDiaVencimento() {
        return diaVencimento;
    }

    public void setDiaVencimento(Short diaVencimento) {
        this.diaVencimento = diaVencimento;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoConta.class)
    @JoinColumn(name = "id_plano_conta_contabil")
    @DinamycReportMethods(name = "Plano Conta Contabil")
    @ForeignKey(name = "FK_PARAM_GUIA_EVENTO_FOLHA_CC")
    public PlanoConta getPlanoContaContabil() {
        return planoContaContabil;
    }

    public void setPlanoContaContabil(PlanoConta planoContaContabil) {
        this.planoContaContabil = planoContaContabil;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = PlanoContaGerencial.class)
    @JoinColumn(name = "id_plano_conta_gerencial")
    @DinamycReportMethods(name = "Plano Conta Gerencial")
    @ForeignKey(name = "FK_PARAM_GUIA_EVENTO_FOLHA_CG")
    public PlanoContaGerencial getPlanoContaGerencial() {
        return planoContaGerencial;
    }

    public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
        this.planoContaGerencial = planoContaGerencial;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
    @JoinColumn(name = "id_pessoa")
    @DinamycReportMethods(name = "Pessoa")
    @ForeignKey(name = "FK_PARAM_GUIA_EVENTO_FOLHA_PES")
    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    /**
     * The link is owned by the parametrizacao property of ItemEventoGuiaFolha, so each item must
     * point back to this parent or its foreign key is not written. Cascade ALL saves and deletes
     * items with the parent, DELETE_ORPHAN deletes an item removed from this list, and
     * FetchMode.SELECT loads the list with its own query on first access.
     */
    @OneToMany(mappedBy = "parametrizacao", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Item Evento Guia")
    public List<ItemEventoGuiaFolha> getItemEventoGuia() {
        return itemEventoGuia;
    }

    /**
     * On a managed instance, change the existing list in place rather than passing a new one,
     * because Hibernate tracks orphans on the collection it loaded and rejects a replaced
     * delete-orphan collection at flush.
     */
    public void setItemEventoGuia(List<ItemEventoGuiaFolha> itemEventoGuia) {
        this.itemEventoGuia = itemEventoGuia;
    }

    /**
     * Compares only identificador through its getter, so a lazy Hibernate proxy, which is a
     * subclass and passes instanceof, is compared by its id. Two instances whose identifiers are
     * both null compare equal, since EqualsBuilder treats two nulls as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ParametrizacaoGuiaEventoFolha)) {
            return false;
        }
        ParametrizacaoGuiaEventoFolha castOther = (ParametrizacaoGuiaEventoFolha) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Consistent with equals: with HashCodeBuilder's default seed 17 and multiplier 37, identifier
     * 5 gives 17*37+5 = 634 and a null identifier gives 629.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
