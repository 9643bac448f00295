/*
 * JPA entity for table DE_PARA_EVENTOS_HOMOLOG. Each row ties a TipoCalculoEvento to a
 * TabelaRubricaHomolognet and a TabelaDescontoHomolognet, with a percentage and a base text, and
 * belongs to a ConfiguracoesEventosHomolognet. All four associations are lazy many-to-one links,
 * loaded on first access. Equality and hash both use the identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DE_PARA_EVENTOS_HOMOLOG")
@QueryClassFinder(name = "De para Eventos Homolognet")
@DinamycReportClass(name = "De para Eventos Homolognet")
public class DeParaEventosHomolognet implements java.io.Serializable {

    private Long identificador;
    private TipoCalculoEvento tipoCalculoEvento;
    private TabelaRubricaHomolognet rubricasHomolognet;
    private TabelaDescontoHomolognet descontosHomolognet;
    /**
     * Starts at 0.0 because the column is declared not null, so a new row can be inserted without
     * setting it; setting null breaks that.
     */
    private Double percentualEvento = 0.0;
    private String baseCalculoEvento;
    private ConfiguracoesEventosHomolognet configuracoesEventosHomolognet;

    public DeParaEventosHomolognet() {
    }

    /**
     * The identifier comes from sequence GEN_DE_PARA_HOMOLOGNET on persist; the column is unique
     * and not null.
     */
    @Id
    @Column(name = "ID_DE_PARA_HOMOLOGNET", unique = true, nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DE_PARA_HOMOLOGNET")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(name = "Identificador", field = "identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Lazy, so reading this outside an open session can fail once Hibernate tries to load the
     * referenced row.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @JoinColumn(name = "id_tipo_calculo_evento")
    @DinamycReportMethods(name = "Tipo de Calculo Evento")
    @ForeignKey(name = "FK_de_para_evt_hom_tp_calc_evt")
    public TipoCalculoEvento getTipoCalculoEvento() {
        return tipoCalculoEvento;
    }

    public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
        this.tipoCalculoEvento = tipoCalculoEvento;
    }

    /**
     * Foreign key id_tabela_rubrica; also lazy, so it needs the same open session on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TabelaRubricaHomolognet.class)
    @JoinColumn(name = "id_tabela_rubrica")
    @DinamycReportMethods(name = "Tabela de Rubrica")
    @ForeignKey(name = "FK_de_para_evt_hom_rubric_homo")
    public TabelaRubricaHomolognet getRubricasHomolognet() {
        return rubricasHomolognet;
    }

    public void setRubricasHomolognet(TabelaRubricaHomolognet rubricasHomolognet) {
        this.rubricasHomolognet = rubricasHomolognet;
    }

    /**
     * Foreign key id_desconto_homolognet; a row can carry both a rubric and a discount table,
     * since nothing here makes them exclusive.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TabelaDescontoHomolognet.class)
    @JoinColumn(name = "id_desconto_homolognet")
    @DinamycReportMethods(name = "Desconto Homolognet")
    @ForeignKey(name = "FK_de_para_evt_hom_desc_homolog")
    public TabelaDescontoHomolognet getDescontosHomolognet() {
        return descontosHomolognet;
    }

    public void setDescontosHomolognet(TabelaDescontoHomolognet descontosHomolognet) {
        this.descontosHomolognet = descontosHomolognet;
    }

    @Column(name = "percentual_evento", nullable = false, scale = 15, precision = 2)
    @DinamycReportMethods(name = "Percentual Evento Calculo")
    public Double getPercentualEvento() {
        return percentualEvento;
    }

    public void setPercentualEvento(Double percentualEvento) {
        this.percentualEvento = percentualEvento;
    }

    /**
     * Free text of at most 50 characters; no format is enforced here.
     */
    @Column(name = "base_calculo_evento", length = 50)
    @DinamycReportMethods(name = "Base de Calculo Evento")
    public String getBaseCalculoEvento() {
        return baseCalculoEvento;
    }

    public void setBaseCalculoEvento(String baseCalculoEvento) {
        this.baseCalculoEvento = baseCalculoEvento;
    }

    /**
     * Link to the owning configuration through id_configuracoes_eventos_hom, loaded lazily.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ConfiguracoesEventosHomolognet.class)
    @JoinColumn(name = "id_configuracoes_eventos_hom")
    @DinamycReportMethods(name = "Configurações Eventos Homolognet")
    @ForeignKey(name = "FK_de_para_evt_hom_conf_ev_homo")
    public ConfiguracoesEventosHomolognet getConfiguracoesEventosHomolognet() {
        return configuracoesEventosHomolognet;
    }

    public void setConfiguracoesEventosHomolognet(ConfiguracoesEventosHomolognet configuracoesEventosHomolognet) {
        this.configuracoesEventosHomolognet = configuracoesEventosHomolognet;
    }

    @Override
    public boolean equals(Object other) {
        // Same reference returns true before any identifier is read.
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof DeParaEventosHomolognet)) {
            return false;
        }
        DeParaEventosHomolognet castOther = (DeParaEventosHomolognet) other;

        // Compares identifiers only, and EqualsBuilder treats two nulls as equal. So two unsaved
        // instances with null ids are equal, unlike the other entities here, which fall back to
        // identity.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Matches equals: equal identifiers, nulls included, give the same hash.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
