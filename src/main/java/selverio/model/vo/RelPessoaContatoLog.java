/*
 * Maps one row of rel_pessoa_contato_log as a JPA entity linked to a RelPessoaContato, two Usuario
 * references, an ItemApuPontosRelContato and a TipoHoraRelTouch, plus dates, a Short flag and a
 * numeric column. The mapping annotations sit on the getters, so the persistence provider reads
 * and writes state through these getter/setter pairs rather than the fields. The child
 * RelPessoaContatoLogTar rows are owned by the child side but cascade every operation from here.
 * Equality and hashing rest only on the generated identifier.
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

@Entity
@Table(name = "rel_pessoa_contato_log")
@QueryClassFinder(name = "Log Relacionamento Pessoa")
@DinamycReportClass(name = "Log Relacionamento Pessoa")
public class RelPessoaContatoLog implements Serializable {

    private Long identificador;
    private Usuario usuario;
    private Usuario usuarioAgendamento;
    private Date dataAgendamento;
    private Short finalizado;
    private Double tempoDispendiado;
    private Date dataInicial;
    private Date dataFinal;
    private RelPessoaContato relPessoaContato;
    private ItemApuPontosRelContato itemApuPontosRelContato;
    /**
     * Starts as an empty list so a new log can collect tasks before it is saved; on a loaded
     * entity the provider replaces it through the setter with its own lazy collection.
     */
    private List<RelPessoaContatoLogTar> relPessoaContatoLogTar = new ArrayList<RelPessoaContatoLogTar>();
    private TipoHoraRelTouch tipoHoraTouch;

    /**
     * Defaults finalizado to 0 and tempoDispendiado to 0.0, so a log saved without setting them
     * still satisfies the non-null tempo_dispendiado column.
     */
    public RelPessoaContatoLog() {
        this.finalizado = 0;
        this.tempoDispendiado = 0.0;
    }

    @Id
    @Column(name = "id_rel_pessoa_contato_log", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_rel_pessoa_contato_log")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Log Relacionamento Pessoa")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy, so the returned Usuario may be an uninitialised proxy whose fields cannot be read
     * after the session closes; the other lazy associations here behave the same.
     */
    @ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario_agendamento")
    @DinamycReportMethods(name = "Usuario Agendamento")
    @org.hibernate.annotations.ForeignKey(name = "FK_REL_PESSOA_CONTATO_LOG_US_AG")
    public Usuario getUsuarioAgendamento() {
        return usuarioAgendamento;
    }

    public void setUsuarioAgendamento(Usuario usuarioAgendamento) {
        this.usuarioAgendamento = usuarioAgendamento;
    }

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set here is lost after a
     * round trip; dataInicial and dataFinal work the same way.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_agendamento")
    @DinamycReportMethods(name = "Data Agendamento")
    public Date getDataAgendamento() {
        return dataAgendamento;
    }

    public void setDataAgendamento(Date dataAgendamento) {
        this.dataAgendamento = dataAgendamento;
    }

    @ManyToOne(targetEntity = RelPessoaContato.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_rel_pessoa_contato")
    @DinamycReportMethods(name = "Rel. Pessoa Contato")
    @org.hibernate.annotations.ForeignKey(name = "FK_REL_PESSOA_CONTATO_LOG_REL_C")
    public RelPessoaContato getRelPessoaContato() {
        return relPessoaContato;
    }

    public void setRelPessoaContato(RelPessoaContato relPessoaContato) {
        this.relPessoaContato = relPessoaContato;
    }

    @DinamycReportMethods(name = "Finalizado")
    @Column(name = "FINALIZADO")
    public Short getFinalizado() {
        return finalizado;
    }

    public void setFinalizado(Short finalizado) {
        this.finalizado = finalizado;
    }

    /**
     * Non-null column: passing null to the setter makes the insert or update fail.
     */
    @Column(name = "tempo_dispendiado", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Tempo Dispendiado")
    public Double getTempoDispendiado() {
        return tempoDispendiado;
    }

    public void setTempoDispendiado(Double tempoDispendiado) {
        this.tempoDispendiado = tempoDispendiado;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_final")
    @DinamycReportMethods(name = "Data Finalizacao")
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
    }

    @ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @org.hibernate.annotations.ForeignKey(name = "FK_REL_PESSOA_CONTATO_LOG_USU")
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * Logs are equal when their identifiers are equal, and EqualsBuilder treats two null ids as
     * equal, so any two unsaved logs compare equal. The instanceof test and the call to
     * getIdentificador() on the other object let a lazy proxy of this entity compare correctly,
     * and a null argument returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RelPessoaContatoLog)) {
            return false;
        }
        RelPessoaContatoLog castOther = (RelPessoaContatoLog) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes the identifier alone, so the value changes when the id is first assigned on persist
     * and an unsaved log put into a hash-based set is not found there afterwards.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @ManyToOne(targetEntity = ItemApuPontosRelContato.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_APU_PONTOS_REL_CONT")
    @DinamycReportMethods(name = "Apuracao Pontos Rel.")
    @org.hibernate.annotations.ForeignKey(name = "FK_REL_PESSOA_CONTATO_LOG_IT_AP")
    public ItemApuPontosRelContato getItemApuPontosRelContato() {
        return itemApuPontosRelContato;
    }

    public void setItemApuPontosRelContato(ItemApuPontosRelContato itemApuPontosRelContato) {
        this.itemApuPontosRelContato = itemApuPontosRelContato;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_inicial")
    @DinamycReportMethods(name = "Data Inicial")
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    /**
     * mappedBy makes RelPessoaContatoLogTar.relPessoaContatoLog the owning side, so a task added
     * to this list is linked in the database only if its back-reference is set too. Cascade ALL
     * saves and deletes tasks with the log, and DELETE_ORPHAN deletes a task row once it leaves
     * the list.
     */
    @OneToMany(mappedBy = "relPessoaContatoLog", fetch = FetchType.LAZY)
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Tarefas Relacionamento")
    public List<RelPessoaContatoLogTar> getRelPessoaContatoLogTar() {
        return relPessoaContatoLogTar;
    }

    /**
     * Hibernate tracks the collection instance it loaded for orphan removal, so giving a managed
     * log a different list can make the flush fail; changes normally go through the list returned
     * by the getter.
     */
    public void setRelPessoaContatoLogTar(List<RelPessoaContatoLogTar> relPessoaContatoLogTar) {
        this.relPessoaContatoLogTar = relPessoaContatoLogTar;
    }

    @ManyToOne
    @JoinColumn(name = "id_tipo_hora_touch")
    @DinamycReportMethods(name = "Tipo Hora Touch")
    @org.hibernate.annotations.ForeignKey(name = "FK_REL_PESSOA_CONTATO_LOG_TP_HR")
    public TipoHoraRelTouch getTipoHoraTouch() {
        return tipoHoraTouch;
    }

    public void setTipoHoraTouch(TipoHoraRelTouch tipoHoraTouch) {
        this.tipoHoraTouch = tipoHoraTouch;
    }

}
