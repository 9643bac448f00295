/*
 * Persists one decontamination record as a JPA entity whose mapping is read from the getters,
 * because the @Id sits on a getter, so Hibernate reads and writes every column through these
 * accessors. A record hangs off a company, an inspection service order and a user through lazy
 * many-to-one links. It owns a list of ProcessoDescontaminacao children, and the children's rows
 * carry the foreign key back to it. Saves and deletes cascade from the record to those children,
 * and a timestamp version column guards against concurrent updates. Equality and hashing rest only
 * on the generated identifier.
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * The table name ties the class to the descontaminacao table. The name strings given to the
 * query-finder and report annotations here and on the getters are display names and do not change
 * that mapping.
 */
@Entity
@Table(name = "descontaminacao")
@QueryClassFinder(name = "Descontaminação")
@DinamycReportClass(name = "Descontaminação")
public class Descontaminacao implements Serializable {

    /**
     * Stays null until Hibernate assigns a value from the GEN_DESCONTAMINACAO sequence on persist.
     * equals and hashCode both depend on it.
     */
    private Long identificador;

    private Date dataCadastro;
    
    private Date dataLancamento;

    private Timestamp dataAtualizacao;

    private Empresa empresa;

    private OrdemServicoInspecao ordem;

    private String cipp;

    private String civ;

    /**
     * Each finalidade flag starts at 0, so a new record stores 0 rather than null when the caller
     * sets nothing. lacre and numeroLacre below work the same way.
     */
    private Short finalidadeCapacitacao = (short) 0;

    private Short finalidadeReforma = (short) 0;

    private Short finalidadeManutencao = (short) 0;

    private Short finalidadeVerificacaoMetrologica = (short) 0;

    private Short finalidadeReparo = (short) 0;

    private Short finalidadeOutros = (short) 0;

    private String textoOutros = "";

    /**
     * Starts at 0.0 because its column is declared not null, so an insert without an explicit
     * value still satisfies the mapping.
     */
    private Double prazoValidadeServico = 0.0;

    private Short lacre = (short) 0;

    private Long numeroLacre = 0L;

    /**
     * These text fields start as a single space, while textoOutros, cipp and civ start empty, so
     * none of them is null on a new instance.
     */
    private String explosimetro = " ";

    private String oximetro = " ";

    private String regulamentacaoTecnica = " ";

    private Date ultimaCalibracaoExplosimetro;

    private String procedimentoAplicavel = " ";

    private String observacao = " ";

    /**
     * Starts as an empty list so callers can add children before the first save. Hibernate
     * replaces it with its own tracked collection once the record is persisted or loaded.
     */
    private List<ProcessoDescontaminacao> processosDescontaminacao = new ArrayList<ProcessoDescontaminacao>();

    private Date ultimaCalibracaoOximetro;

    private Usuario usuario;

    private String numeroDescontaminacao;

    private String numeroEquipamento;

    private String horaInicialDescontaminacao;

    private String horaFinalDescontaminacao;

    private String nrDescontaminador;

    /**
     * Sets cipp and civ to empty strings so a new record never starts with null in those two
     * columns.
     */
    public Descontaminacao() {
        this.civ = "";
        this.cipp = "";
    }

    /**
     * Hibernate picks the generator named sequence, which draws from the GEN_DESCONTAMINACAO
     * database sequence. The column is also declared unique and not null.
     */
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @Column(name = "ID_DESCONTAMINACAO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @Id
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DESCONTAMINACAO")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Works as an optimistic lock. Hibernate writes a fresh timestamp on each insert and update
     * and checks the loaded value when updating, so saving a copy read before someone else's
     * change fails with a stale-object error instead of overwriting it. Callers should leave this
     * value to Hibernate.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "data de atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * With lazy fetch, a loaded record holds a proxy here, and reading the company's fields after
     * the Hibernate session has closed raises a lazy initialization error. The same applies to
     * ordem and usuario.
     */
    @ForeignKey(name = "FK_descontaminacao_empresa")
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * The dotted search paths walk from the order through its own properties, so they are plain
     * strings the compiler does not check. If tomadorPrestadorRps, pessoa, nome, numeroOS, veiculo
     * or placa is renamed in those classes, these paths must be updated here too.
     */
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
            @QueryFieldFinder(field = "ordem.numeroOS", name = "Numero Ordem de Serviço", length = 60),
            @QueryFieldFinder(field = "ordem.veiculo.placa", name = "Placa", length = 80) })
    @ForeignKey(name = "FK_descontaminacao_os_inspecao")
    @ManyToOne(targetEntity = OrdemServicoInspecao.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_ordem_servico_inspecao")
    @DinamycReportMethods(name = "Ordem Inspeçao")
    public OrdemServicoInspecao getOrdem() {
        return ordem;
    }

    public void setOrdem(OrdemServicoInspecao ordem) {
        this.ordem = ordem;
    }

    /**
     * Length 30 shapes the generated column, so a database enforcing that width rejects longer
     * values on flush.
     */
    @Column(name = "nr_cipp", length = 30)
    @DinamycReportMethods(name = "Nr Cipp")
    public String getCipp() {
        return cipp;
    }

    public void setCipp(String cipp) {
        this.cipp = cipp;
    }

    @Column(name = "nr_civ", length = 30)
    @DinamycReportMethods(name = "Nr Civ")
    public String getCiv() {
        return civ;
    }

    public void setCiv(String civ) {
        this.civ = civ;
    }

    @Column(name = "finalidade_capacitacao")
    @DinamycReportMethods(name = "Finalidade de Capacitacao")
    public Short getFinalidadeCapacitacao() {
        return finalidadeCapacitacao;
    }

    public void setFinalidadeCapacitacao(Short finalidadeCapacitacao) {
        this.finalidadeCapacitacao = finalidadeCapacitacao;
    }

    @Column(name = "finalidade_reforma")
    @DinamycReportMethods(name = "Finalidade de Reforma")
    public Short getFinalidadeReforma() {
        return finalidadeReforma;
    }

    public void setFinalidadeReforma(Short finalidadeReforma) {
        this.finalidadeReforma = finalidadeReforma;
    }

    @Column(name = "finalidade_manutencao")
    @DinamycReportMethods(name = "Finalidade de Manutencao")
    public Short getFinalidadeManutencao() {
        return finalidadeManutencao;
    }

    public void setFinalidadeManutencao(Short finalidadeManutencao) {
        this.finalidadeManutencao = finalidadeManutencao;
    }

    @Column(name = "finalidade_metrologica")
    @DinamycReportMethods(name = "Finalidade Verificação Metrologica")
    public Short getFinalidadeVerificacaoMetrologica() {
        return finalidadeVerificacaoMetrologica;
    }

    public void setFinalidadeVerificacaoMetrologica(Short finalidadeVerificacaoMetrologica) {
        this.finalidadeVerificacaoMetrologica = finalidadeVerificacaoMetrologica;
    }

    @Column(name = "finalidade_reparo")
    @DinamycReportMethods(name = "Finalidade de Reparo")
    public Short getFinalidadeReparo() {
        return finalidadeReparo;
    }

    public void setFinalidadeReparo(Short finalidadeReparo) {
        this.finalidadeReparo = finalidadeReparo;
    }

    @Column(name = "finalidade_outros")
    @DinamycReportMethods(name = "Finalidade Outros")
    public Short getFinalidadeOutros() {
        return finalidadeOutros;
    }

    public void setFinalidadeOutros(Short finalidadeOutros) {
        this.finalidadeOutros = finalidadeOutros;
    }

    @Column(name = "texto_outros", length = 30)
    @DinamycReportMethods(name = "Texto Outros")
    public String getTextoOutros() {
        return textoOutros;
    }

    public void setTextoOutros(String textoOutros) {
        this.textoOutros = textoOutros;
    }

    /**
     * Mapped as not null, so setting null here makes the next insert or update of this record
     * fail. Keep at least the 0.0 default.
     */
    @Column(name = "prazo_validade_servico", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Prazo Validade Serviço")
    public Double getPrazoValidadeServico() {
        return prazoValidadeServico;
    }

    public void setPrazoValidadeServico(Double prazoValidadeServico) {
        this.prazoValidadeServico = prazoValidadeServico;
    }

    @Column(name = "lacre")
    @DinamycReportMethods(name = "Lacre")
    public Short getLacre() {
        return lacre;
    }

    public void setLacre(Short lacre) {
        this.lacre = lacre;
    }

    @Column(name = "numero_lacre")
    @DinamycReportMethods(name = "Numero do lacre")
    public Long getNumeroLacre() {
        return numeroLacre;
    }

    public void setNumeroLacre(Long numeroLacre) {
        this.numeroLacre = numeroLacre;
    }

    @Column(name = "explosimetro", length = 30)
    @DinamycReportMethods(name = "Explosimetro")
    public String getExplosimetro() {
        return explosimetro;
    }

    public void setExplosimetro(String explosimetro) {
        this.explosimetro = explosimetro;
    }

    @Column(name = "oximetro", length = 30)
    @DinamycReportMethods(name = "Oximetro")
    public String getOximetro() {
        return oximetro;
    }

    public void setOximetro(String oximetro) {
        this.oximetro = oximetro;
    }

    @Column(name = "regulamentacao_tecnica", length = 30)
    @DinamycReportMethods(name = "Regulamentação Tecnica")
    public String getRegulamentacaoTecnica() {
        return regulamentacaoTecnica;
    }

    public void setRegulamentacaoTecnica(String regulamentacaoTecnica) {
        this.regulamentacaoTecnica = regulamentacaoTecnica;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "ultima_calibracao_explosimetro")
    @DinamycReportMethods(name = "Ultima Calibracao Explosimetro")
    public Date getUltimaCalibracaoExplosimetro() {
        return ultimaCalibracaoExplosimetro;
    }

    public void setUltimaCalibracaoExplosimetro(Date ultimaCalibracaoExplosimetro) {
        this.ultimaCalibracaoExplosimetro = ultimaCalibracaoExplosimetro;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "ultima_calibracao_oximetro")
    @DinamycReportMethods(name = "Ultima Calibracao Oximetro")
    public Date getUltimaCalibracaoOximetro() {
        return ultimaCalibracaoOximetro;
    }

    public void setUltimaCalibracaoOximetro(Date ultimaCalibracaoOximetro) {
        this.ultimaCalibracaoOximetro = ultimaCalibracaoOximetro;
    }

    @Column(name = "procedimento_aplicavel", length = 30)
    @DinamycReportMethods(name = "Procedimento Aplicavel")
    public String getProcedimentoAplicavel() {
        return procedimentoAplicavel;
    }

    public void setProcedimentoAplicavel(String procedimentoAplicavel) {
        this.procedimentoAplicavel = procedimentoAplicavel;
    }

    @Column(name = "observacao", length = 50)
    @DinamycReportMethods(name = "Observação")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * The child's descontaminacao property owns the foreign key, so each ProcessoDescontaminacao
     * added here must also have that property set to this record, or its row is saved without the
     * link. Cascade ALL saves, updates and deletes the children along with this record.
     * DELETE_ORPHAN deletes a child's row once the child is removed from this list.
     */
    @OneToMany(mappedBy = "descontaminacao", fetch = FetchType.LAZY)
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Processos Descontaminação")
    public List<ProcessoDescontaminacao> getProcessosDescontaminacao() {
        return processosDescontaminacao;
    }

    /**
     * Because of orphan removal, Hibernate tracks the collection it attached. On a managed record,
     * change the contents of the list returned by the getter instead of passing a new list here,
     * or the flush fails because the tracked collection is no longer referenced.
     */
    public void setProcessosDescontaminacao(List<ProcessoDescontaminacao> processosDescontaminacao) {
        this.processosDescontaminacao = processosDescontaminacao;
    }

    /**
     * Equality uses only the identifier, read through the getter so that Hibernate proxies, which
     * are subclasses and pass the instanceof test, report their id. EqualsBuilder treats two null
     * identifiers as equal, so two records that have not been saved compare equal to each other.
     */
    public boolean equals(Object other) {
        if (!(other instanceof Descontaminacao))
            return false;
        Descontaminacao castOther = (Descontaminacao) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes the identifier alone, which keeps it consistent with equals. The value changes when
     * persist assigns the id, so an unsaved record placed in a hash set is afterwards looked up
     * under a different hash.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @ForeignKey(name = "FK_descontaminacao_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ManyToOne(targetEntity = Usuario.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario")
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * Stored as a date only, so any time of day on the passed Date is dropped on save.
     * dataCadastro and both calibration dates behave the same way.
     */
    @Column(name = "data_lancamento")
    @DinamycReportMethods(name = " Data do Lançamento")
    @Temporal(TemporalType.DATE)
    public Date getDataLancamento() {
        return dataLancamento;
    }

    public void setDataLancamento(Date dataLancamento) {
        this.dataLancamento = dataLancamento;
    }

    @Column(name = "NUMERO_DESCONTAMINACAO", length = 30)
    @DinamycReportMethods(name = "Numero Descontaminacao")
    public String getNumeroDescontaminacao() {
        return numeroDescontaminacao;
    }

    public void setNumeroDescontaminacao(String numeroDescontaminacao) {
        this.numeroDescontaminacao = numeroDescontaminacao;
    }

    @Column(name = "numero_equipamento", length = 20)
    @DinamycReportMethods(name = "Numero Equipamento")
    public String getNumeroEquipamento() {
        return numeroEquipamento;
    }

    public void setNumeroEquipamento(String numeroEquipamento) {
        this.numeroEquipamento = numeroEquipamento;
    }

    /**
     * Start and end times are free text limited to 10 characters in the schema. This class does
     * not parse them or compare one with the other.
     */
    @Column(name = "HORA_INICIAL_DESCONTAMINACAO", length = 10)
    @DinamycReportMethods(name = "Hora Inicial Descontaminacao")
    public String getHoraInicialDescontaminacao() {
        return horaInicialDescontaminacao;
    }

    public void setHoraInicialDescontaminacao(String horaInicialDescontaminacao) {
        this.horaInicialDescontaminacao = horaInicialDescontaminacao;
    }

    @Column(name = "HORA_FINAL_DESCONTAMINACAO", length = 10)
    @DinamycReportMethods(name = "Hora Final Descontaminacao")
    public String getHoraFinalDescontaminacao() {
        return horaFinalDescontaminacao;
    }

    public void setHoraFinalDescontaminacao(String horaFinalDescontaminacao) {
        this.horaFinalDescontaminacao = horaFinalDescontaminacao;
    }

    @Column(name = "NR_DESCONTAMINADOR", length = 10)
    @DinamycReportMethods(name = "Numero Descontaminador")
    public String getNrDescontaminador() {
        return nrDescontaminador;
    }

    public void setNrDescontaminador(String nrDescontaminador) {
        this.nrDescontaminador = nrDescontaminador;
    }

}
