/*
 * Maps one row of comunicacao_acidente_trabalho to a JPA entity recording a work accident: when it
 * happened, the employee and company involved, where it occurred, which body part and side were
 * hit, what caused it, and several short coded flags. Mapping annotations sit on the getters, so
 * the persistence provider reads and writes state through the getter and setter pairs. Most
 * related records are lazy many-to-one references that are resolved on first access. The
 * constructor fills the numeric flags with zero and the id comes from a database sequence on
 * persist. equals and hashCode depend on that id, and toString depends on the linked employee.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "comunicacao_acidente_trabalho")
@QueryClassFinder(name = "Comunicação Acidente de Trabalho")
@DinamycReportClass(name = "Comunicação Acidente de Trabalho")
public class ComunicaoAcidenteTrabalho implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private Colaborador colaborador;
    /**
     * Written by the persistence provider as the optimistic-lock version; see getDataAtualizacao.
     */
    private Timestamp dataAtualizacao;
    /**
     * A Timestamp keeps both the date and the time of the accident, unlike dataCadastro, which is
     * stored as a date only.
     */
    private Timestamp dataHoraAcidente;
    private EsocTipoAcidenteTrabalho tipoAcidente;
    private Double hsTrabAntesAcidente;
    private Short tipoCat;
    private Short obito;
    private Short comunicaoAutoridadePolicial;
    private EsocSituacaoGeradoraAcidente situacaoGeradora;
    private Short iniciativaEmissaoCAT;
    private String observacao;
    private EsocLocalAcidente localAcidente;
    private String especificacaoEndereco;
    private Endereco enderecoAcidente;
    private EsocParteAtingidaCAT parteAtingida;
    private Short ladoAtingido;
    private EsocAgenteCausadorCAT agenteCausador;
    private EsocAgenteCausadorSitGeradoraCAT agenteCausadorSitGeradora;

    /**
     * Starts every Short flag at zero and the hours worked at 0.0, so a newly built record
     * persists zeros instead of nulls. The hours column is declared not null, so this default
     * gives an insert a value to write when the caller never sets one.
     */
    public ComunicaoAcidenteTrabalho() {
        comunicaoAutoridadePolicial = (short) 0;
        tipoCat = (short) 0;
        ladoAtingido = (short) 0;
        iniciativaEmissaoCAT = (short) 0;
        obito = (short) 0;
        hsTrabAntesAcidente = 0.0;
    }

    /**
     * The id stays null until the entity is persisted, when the provider takes the next value from
     * the GEN_COMUNICACAO_ACIDENTE_TRABAL sequence; equals relies on that null to tell unsaved
     * records apart.
     */
    @Id
    @Column(name = "ID_COMUNICACAO_ACIDENTE_TRAB", nullable = false, unique = true)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_COMUNICACAO_ACIDENTE_TRABAL")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(name = "Identificador", field = "identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy fetch means this may return an uninitialized proxy that loads on first use and needs an
     * open session to do so; the same holds for every other many-to-one getter in this class.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_comp_acid_trab_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * TemporalType.DATE stores only the calendar date, so a time of day set here is lost after a
     * round trip through the database.
     */
    @Column(name = "data_Cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    @Temporal(TemporalType.DATE)
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "data_hora_acidente")
    @DinamycReportMethods(name = "Data Hora Acidente")
    public Timestamp getDataHoraAcidente() {
        return dataHoraAcidente;
    }

    public void setDataHoraAcidente(Timestamp dataHoraAcidente) {
        this.dataHoraAcidente = dataHoraAcidente;
    }

    @ManyToOne(targetEntity = EsocTipoAcidenteTrabalho.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_tipo_acidente_trabalho")
    @DinamycReportMethods(name = "Tipo Acidente de Trabalho")
    @ForeignKey(name = "FK_comp_acid_tipo_acidente")
    public EsocTipoAcidenteTrabalho getTipoAcidente() {
        return tipoAcidente;
    }

    public void setTipoAcidente(EsocTipoAcidenteTrabalho tipoAcidente) {
        this.tipoAcidente = tipoAcidente;
    }

    @Column(name = "horas_trab_ant_acidente", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Horas Trabalhadas Anterior Acidente")
    public Double getHsTrabAntesAcidente() {
        return hsTrabAntesAcidente;
    }

    public void setHsTrabAntesAcidente(Double hsTrabAntesAcidente) {
        this.hsTrabAntesAcidente = hsTrabAntesAcidente;
    }

    /**
     * Like obito, the police-notification flag, the CAT initiative and ladoAtingido, this is a raw
     * short code with no range check in this class, so any value the caller sets is written as is.
     */
    @Column(name = "tipo_cat")
    @DinamycReportMethods(name = "Tipo de CAT")
    public Short getTipoCat() {
        return tipoCat;
    }

    public void setTipoCat(Short tipoCat) {
        this.tipoCat = tipoCat;
    }

    @Column(name = "obito")
    @DinamycReportMethods(name = "Obito")
    public Short getObito() {
        return obito;
    }

    public void setObito(Short obito) {
        this.obito = obito;
    }

    @Column(name = "comunicao_autoridade_policial")
    @DinamycReportMethods(name = "Comunicação da Autoridade Policial")
    public Short getComunicaoAutoridadePolicial() {
        return comunicaoAutoridadePolicial;
    }

    public void setComunicaoAutoridadePolicial(Short comunicaoAutoridadePolicial) {
        this.comunicaoAutoridadePolicial = comunicaoAutoridadePolicial;
    }

    @ManyToOne(targetEntity = EsocSituacaoGeradoraAcidente.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_situacao_gerador_acidente")
    @DinamycReportMethods(name = "Situação Gerador Acidente")
    @ForeignKey(name = "FK_comp_acid_trab_sit_ger")
    public EsocSituacaoGeradoraAcidente getSituacaoGeradora() {
        return situacaoGeradora;
    }

    public void setSituacaoGeradora(EsocSituacaoGeradoraAcidente situacaoGeradora) {
        this.situacaoGeradora = situacaoGeradora;
    }

    @Column(name = "iniciatica_emissao_cat")
    @DinamycReportMethods(name = "Iniciativa de Emissão do CAT")
    public Short getIniciativaEmissaoCAT() {
        return iniciativaEmissaoCAT;
    }

    public void setIniciativaEmissaoCAT(Short iniciativaEmissaoCAT) {
        this.iniciativaEmissaoCAT = iniciativaEmissaoCAT;
    }

    /**
     * The column is declared with length 400; this class neither trims nor checks the string, so a
     * longer value reaches the database unchanged.
     */
    @Column(name = "observacao", length = 400)
    @DinamycReportMethods(name = "observação")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    @ManyToOne(targetEntity = EsocLocalAcidente.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_local_acidente")
    @DinamycReportMethods(name = "Local Acidente")
    @ForeignKey(name = "FK_comp_acid_trab_loc_acid")
    public EsocLocalAcidente getLocalAcidente() {
        return localAcidente;
    }

    public void setLocalAcidente(EsocLocalAcidente localAcidente) {
        this.localAcidente = localAcidente;
    }

    @Column(name = "especificacao_endereco", length = 400)
    @DinamycReportMethods(name = "Especificação Endereço")
    public String getEspecificacaoEndereco() {
        return especificacaoEndereco;
    }

    public void setEspecificacaoEndereco(String especificacaoEndereco) {
        this.especificacaoEndereco = especificacaoEndereco;
    }

    /**
     * Points to a shared Endereco row instead of holding address fields, while
     * especificacaoEndereco above keeps separate free text.
     */
    @ManyToOne(targetEntity = Endereco.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Endereço Acidente")
    @JoinColumn(name = "id_endereco_acidente")
    @ForeignKey(name = "FK_comp_acid_trab_end_acid")
    public Endereco getEnderecoAcidente() {
        return enderecoAcidente;
    }

    public void setEnderecoAcidente(Endereco enderecoAcidente) {
        this.enderecoAcidente = enderecoAcidente;
    }

    @ManyToOne(targetEntity = EsocParteAtingidaCAT.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_parte_atingida_cat")
    @DinamycReportMethods(name = "Parte Atingida")
    @ForeignKey(name = "FK_comp_acid_trab_part_ating")
    public EsocParteAtingidaCAT getParteAtingida() {
        return parteAtingida;
    }

    public void setParteAtingida(EsocParteAtingidaCAT parteAtingida) {
        this.parteAtingida = parteAtingida;
    }

    @Column(name = "lado_atingido")
    @DinamycReportMethods(name = "Lado Atingido")
    public Short getLadoAtingido() {
        return ladoAtingido;
    }

    public void setLadoAtingido(Short ladoAtingido) {
        this.ladoAtingido = ladoAtingido;
    }

    @ManyToOne(targetEntity = EsocAgenteCausadorCAT.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_agente_causador")
    @ForeignKey(name = "FK_comp_acid_trab_ag_causador")
    public EsocAgenteCausadorCAT getAgenteCausador() {
        return agenteCausador;
    }

    public void setAgenteCausador(EsocAgenteCausadorCAT agenteCausador) {
        this.agenteCausador = agenteCausador;
    }

    @ManyToOne(targetEntity = EsocAgenteCausadorSitGeradoraCAT.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Agente Causador Situação Geradora")
    @JoinColumn(name = "id_agente_causador_sit_geradora")
    @ForeignKey(name = "FK_comp_acid_trab_ag_sit_ger")
    public EsocAgenteCausadorSitGeradoraCAT getAgenteCausadorSitGeradora() {
        return agenteCausadorSitGeradora;
    }

    public void setAgenteCausadorSitGeradora(EsocAgenteCausadorSitGeradoraCAT agenteCausadorSitGeradora) {
        this.agenteCausadorSitGeradora = agenteCausadorSitGeradora;
    }

    /**
     * Also the starting point of the text that toString returns.
     */
    @ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Colaborador")
    @JoinColumn(name = "id_colaborador")
    @ForeignKey(name = "FK_comp_acid_trab_colab")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    /**
     * Equality depends only on the identifier. An unsaved instance has a null id and is equal
     * only to itself. An instance also changes identity once it is saved, so
     * it should not sit in a hash set across a save.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, and it accepts Hibernate proxy subclasses of this entity,
        // which is why the other id is read through the getter rather than the field.
        if (!(other instanceof ComunicaoAcidenteTrabalho)) {
            return false;
        }
        ComunicaoAcidenteTrabalho castOther = (ComunicaoAcidenteTrabalho) other;
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            return false;
        }
        // The Long values are compared with equals, so two instances loaded separately with id 42
        // are equal even though they are different objects holding different Long boxes.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Consistent with equals because equal instances share a non-null id. All unsaved
        // instances get the same hash, since a null id adds a fixed amount, and this is allowed
        // because they are never equal to each other.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Goes through colaborador and then its pessoa. If either one is null the default text is
     * returned, and on a detached proxy it can fail when the lazy load is attempted.
     */
    @Override
    public String toString() {
        if (colaborador == null || colaborador.getPessoa() == null) {
            return super.toString();
        }
        // The name is returned unchanged, so a null name gives a null string rather than the
        // default text.
        return colaborador.getPessoa().getNome();
    }
}
