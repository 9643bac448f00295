/*
 * Persists an integration run over a date range together with the AdiantamentoViagem records it
 * covers. The records are linked through join table INTEGRACAO_ADIAN_VIAGEM_VIAGEM, not a column
 * on AdiantamentoViagem, so this side owns the link and the join rows follow the list's contents.
 * Saves and merges cascade to the linked records; deletes do not. No equals or hashCode is
 * defined, so instances compare by object identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "INTEGRACAO_ADIANTA_VIAGEM")
@DinamycReportClass(name = "Integracao Adiantamento viagem")
public class IntegracaoAdiantamentoViagem implements Serializable {

    private Long identificador;
    /**
     * Starts empty so records can be added before the first save; a loaded entity receives the
     * provider's collection through the setter.
     */
    private List<AdiantamentoViagem> adiantamentoViagem = new ArrayList<AdiantamentoViagem>();
    private Date dataInicial;
    private Date dataFinal;

    @Id
    @Column(name = "ID_INTEGRACAO_ADIANTA_VIAGEM")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_INTEGRACAO_ADIANTAMENTO_VIA")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * targetEntity tells the provider the element class, since the getter and setter use a raw
     * List that the compiler cannot check. Any other element type fails only at flush.
     */
    @OneToMany(targetEntity = AdiantamentoViagem.class)
    @Cascade({ org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.SAVE_UPDATE })
    @JoinTable(name = "INTEGRACAO_ADIAN_VIAGEM_VIAGEM", joinColumns = { @JoinColumn(name = "ID_INTEGRACAO_ADIANTA_VIAGEM") }, inverseJoinColumns = { @JoinColumn(name = "ID_ADIANTAMENTO_VIAGEM") })
    @DinamycReportMethods(name = "Adiantamento Viagem")
    @ForeignKey(name = "FK_INTEGRACAO_ADIAN_VIAGEM_VIAG", inverseName = "FK_INTEGRACAO_ADIAN")
    public List getAdiantamentoViagem() {
        return adiantamentoViagem;
    }

    public void setAdiantamentoViagem(List adiantamentoViagem) {
        this.adiantamentoViagem = adiantamentoViagem;
    }

    /**
     * Stored as a DATE column, dropping any time part. Nothing here checks that dataInicial falls
     * on or before dataFinal.
     */
    @Column(name = "data_inicial")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInicial", name = "Data Inicial") })
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    /**
     * Same DATE mapping as dataInicial, with its own finder and report label.
     */
    @Column(name = "data_final")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinal", name = "Data Final") })
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Final")
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

}
